package ru.veltavan.ukazaniyaplus.activities

import app.subscription.ui.FindBar

// The names the reader screens use for the find bar's parts, on the members that hold them.
internal val FindBar.panel get() = barView
internal val FindBar.backCallback get() = backPressedCallback
internal val FindBar.input get() = findInput
internal val FindBar.searchField get() = findInput
internal val FindBar.context get() = activity
