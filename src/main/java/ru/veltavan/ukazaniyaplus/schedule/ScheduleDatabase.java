/*
 * Room database whose only declared accessor hands out the ScheduleDao.
 */
package ru.veltavan.ukazaniyaplus.schedule;

import androidx.room.RoomDatabase;

import app.schedule.ScheduleDao;

public abstract class ScheduleDatabase extends RoomDatabase {
    public abstract ScheduleDao scheduleDao();
}
