/*
 * Page functions that the app evaluates in its WebViews (ViewActivity, DayReadingFragment):
 *   bogoFind(term)            marks every match of term in the page, returns their count
 *   bogoFindGo(i)             makes match i (wrapping) the current one, scrolls to it, returns i
 *   bogoFindClear()           removes the marks, returns 0
 *   bogoSections()            names of the page's sections (<h2>), an array of strings
 *   bogoVariants()            names of the page's variants (<div class="variant" data-name>)
 *   bogoPrintHtml(s, v)       HTML of the whole page (s < 0 and v < 0), of section s or of variant v
 *   bogoWordBlocks(s, v)      the same part as Word blocks for DocumentExportTask (the caller sends
 *                             JSON.stringify of them): [{heading, small, inset, indent, align, hr,
 *                             runs: [{t, b, i, c, sup} | {br}]}]
 * Matching ignores case, treats ё as е and skips stress marks and soft hyphens.
 */
(function () {
  'use strict';
  var MARK = 'bogo-find';
  var marks = [];
  var current = -1;
  var SKIP = { SCRIPT: 1, STYLE: 1, MARK: 0 };

  function foldChar(c) {
    var l = c.toLowerCase();
    if (l.length !== 1) l = c;
    if (l === '\u0451') l = '\u0435';
    if (l === '\u00a0') l = ' ';
    return l;
  }

  function ignorable(c) {
    return c === '\u0301' || c === '\u0300' || c === '\u00ad';
  }

  /* The folded text of s and, for each folded char, its index in s. */
  function fold(s) {
    var text = '', map = [];
    for (var i = 0; i < s.length; i++) {
      var c = s.charAt(i);
      if (ignorable(c)) continue;
      text += foldChar(c);
      map.push(i);
    }
    return { text: text, map: map };
  }

  function inFooter(node) {
    for (var n = node.parentNode; n && n !== document.body; n = n.parentNode) {
      if (n.className && String(n.className).indexOf('btn-up') >= 0) return true;
      if (SKIP[n.nodeName] === 1) return true;
    }
    return false;
  }

  function textNodes() {
    var out = [];
    var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false);
    for (var n = walker.nextNode(); n; n = walker.nextNode()) {
      if (n.nodeValue && !inFooter(n)) out.push(n);
    }
    return out;
  }

  window.bogoFindClear = function () {
    for (var i = 0; i < marks.length; i++) {
      var m = marks[i], parent = m.parentNode;
      if (!parent) continue;
      parent.replaceChild(document.createTextNode(m.textContent), m);
      parent.normalize();
    }
    marks = [];
    current = -1;
    return 0;
  };

  window.bogoFind = function (term) {
    window.bogoFindClear();
    var needle = fold(String(term || '')).text.replace(/^\s+|\s+$/g, '');
    if (!needle) return 0;
    var nodes = textNodes();
    for (var k = 0; k < nodes.length; k++) {
      var node = nodes[k];
      var f = fold(node.nodeValue);
      var found = [];
      for (var at = f.text.indexOf(needle); at >= 0; at = f.text.indexOf(needle, at + needle.length)) {
        found.push([f.map[at], f.map[at + needle.length - 1] + 1]);
      }
      // Wraps from the last match back, so earlier offsets stay valid.
      var nodeMarks = [];
      for (var j = found.length - 1; j >= 0; j--) {
        var start = found[j][0], end = found[j][1];
        var tail = node.splitText(start);
        tail.splitText(end - start);
        var mark = document.createElement('mark');
        mark.className = MARK;
        tail.parentNode.replaceChild(mark, tail);
        mark.appendChild(tail);
        nodeMarks.unshift(mark);
      }
      marks = marks.concat(nodeMarks);
    }
    return marks.length;
  };

  window.bogoFindGo = function (i) {
    if (!marks.length) return -1;
    i = ((Number(i) || 0) % marks.length + marks.length) % marks.length;
    if (current >= 0 && marks[current]) marks[current].className = MARK;
    current = i;
    marks[i].className = MARK + ' current';
    marks[i].scrollIntoView({ block: 'center' });
    return i;
  };

  function sections() {
    return Array.prototype.slice.call(document.body.getElementsByTagName('h2'));
  }

  function variants() {
    return Array.prototype.slice.call(document.querySelectorAll('div.variant'));
  }

  window.bogoSections = function () {
    return sections().map(function (h) { return h.textContent.replace(/\s+/g, ' ').trim(); });
  };

  window.bogoVariants = function () {
    return variants().map(function (v) { return v.getAttribute('data-name') || ''; });
  };

  function isContent(node) {
    if (node.nodeType === 3) return /\S/.test(node.nodeValue);
    if (node.nodeType !== 1) return false;
    if (SKIP[node.nodeName] === 1) return false;
    return !(node.className && String(node.className).indexOf('btn-up') >= 0);
  }

  /* Copies of the nodes of the chosen part, without find marks. */
  function part(s, v) {
    var nodes = [];
    if (v >= 0) {
      var vs = variants();
      if (vs[v]) nodes.push(vs[v]);
    } else if (s >= 0) {
      var h = sections()[s];
      if (h) {
        nodes.push(h);
        for (var n = h.nextSibling; n && n.nodeName !== 'H2'; n = n.nextSibling) {
          if (isContent(n)) nodes.push(n);
        }
      }
    } else {
      var all = document.body.childNodes;
      for (var k = 0; k < all.length; k++) if (isContent(all[k])) nodes.push(all[k]);
    }
    return nodes.map(function (node) {
      var copy = node.cloneNode(true);
      if (copy.nodeType === 1) {
        var ms = copy.querySelectorAll('mark.' + MARK);
        for (var i = 0; i < ms.length; i++) ms[i].parentNode.replaceChild(document.createTextNode(ms[i].textContent), ms[i]);
      }
      return copy;
    });
  }

  window.bogoPrintHtml = function (s, v) {
    return part(Number(s), Number(v)).map(function (n) {
      return n.nodeType === 1 ? n.outerHTML : n.nodeValue;
    }).join('\n');
  };

  function hex(colour) {
    var m = /rgba?\((\d+),\s*(\d+),\s*(\d+)/.exec(colour || '');
    if (!m) return '';
    return [m[1], m[2], m[3]].map(function (x) {
      var h = Number(x).toString(16).toUpperCase();
      return h.length < 2 ? '0' + h : h;
    }).join('');
  }

  var BLOCK = /^(P|DIV|H1|H2|H3|H4|H5|H6|LI|UL|OL|TABLE|TBODY|TR|TD|TH|BLOCKQUOTE|HR|SECTION|DETAILS|SUMMARY)$/;

  function runs(node, style, out) {
    if (node.nodeType === 3) {
      var t = node.nodeValue.replace(/\s+/g, ' ');
      if (t) out.push({ t: t, b: style.b, i: style.i, c: style.c, sup: style.sup });
      return;
    }
    if (node.nodeType !== 1 || SKIP[node.nodeName] === 1) return;
    if (node.nodeName === 'BR') { out.push({ br: true }); return; }
    var s = { b: style.b, i: style.i, c: style.c, sup: style.sup, base: style.base };
    var name = node.nodeName;
    if (name === 'B' || name === 'STRONG') s.b = true;
    if (name === 'I' || name === 'EM') s.i = true;
    if (name === 'SUP') s.sup = true;
    if (node.isConnected && name !== 'MARK') {
      var cs = window.getComputedStyle(node);
      if (Number(cs.fontWeight) >= 600 || cs.fontWeight === 'bold') s.b = true;
      if (cs.fontStyle === 'italic') s.i = true;
      var c = hex(cs.color);
      if (c && c !== style.base) s.c = c;
    }
    for (var k = 0; k < node.childNodes.length; k++) runs(node.childNodes[k], s, out);
  }

  function trimRuns(list) {
    while (list.length && list[0].t !== undefined && !/\S/.test(list[0].t)) list.shift();
    while (list.length && list[list.length - 1].t !== undefined && !/\S/.test(list[list.length - 1].t)) list.pop();
    if (list.length && list[0].t !== undefined) list[0].t = list[0].t.replace(/^\s+/, '');
    if (list.length && list[list.length - 1].t !== undefined) list[list.length - 1].t = list[list.length - 1].t.replace(/\s+$/, '');
    return list;
  }

  function hasBlockChild(node) {
    for (var k = 0; k < node.childNodes.length; k++) if (BLOCK.test(node.childNodes[k].nodeName)) return true;
    return false;
  }

  function classOf(node) {
    return ' ' + String(node.className || '') + ' ';
  }

  function blocks(node, ctx, base, out) {
    if (node.nodeType === 3) {
      var r = trimRuns([{ t: node.nodeValue.replace(/\s+/g, ' ') }]);
      if (r.length) out.push({ runs: r, inset: ctx.inset });
      return;
    }
    if (node.nodeType !== 1 || !isContent(node)) return;
    var name = node.nodeName;
    if (name === 'HR') { out.push({ hr: true }); return; }
    var cls = classOf(node);
    var inner = { inset: ctx.inset || cls.indexOf(' variant ') >= 0 || name === 'BLOCKQUOTE' };
    if (cls.indexOf(' variant ') >= 0 && node.getAttribute('data-name')) {
      out.push({ runs: [{ t: node.getAttribute('data-name'), b: true, c: '003D7F' }], inset: true });
    }
    if (hasBlockChild(node)) {
      for (var k = 0; k < node.childNodes.length; k++) blocks(node.childNodes[k], inner, base, out);
      return;
    }
    var list = [];
    runs(node, { base: base }, list);
    list = trimRuns(list);
    if (!list.length) return;
    var align = node.isConnected ? window.getComputedStyle(node).textAlign : '';
    out.push({
      heading: /^H[1-6]$/.test(name),
      small: cls.indexOf(' small ') >= 0 || cls.indexOf(' notes ') >= 0,
      inset: inner.inset,
      indent: cls.indexOf(' indent ') >= 0,
      align: align === 'center' || align === 'right' || align === 'justify' ? align : '',
      runs: list
    });
  }

  window.bogoWordBlocks = function (s, v) {
    var base = hex(window.getComputedStyle(document.body).color);
    var out = [];
    // Styles are read from the page itself where the node is on it, so colours and alignment
    // follow the stylesheet; the copies only drop the find marks.
    var originals = [];
    s = Number(s); v = Number(v);
    if (v >= 0) {
      originals = variants().slice(v, v + 1);
    } else if (s >= 0) {
      var h = sections()[s];
      if (h) {
        originals.push(h);
        for (var n = h.nextSibling; n && n.nodeName !== 'H2'; n = n.nextSibling) if (isContent(n)) originals.push(n);
      }
    } else {
      var all = document.body.childNodes;
      for (var k = 0; k < all.length; k++) if (isContent(all[k])) originals.push(all[k]);
    }
    for (var i = 0; i < originals.length; i++) blocks(originals[i], { inset: false }, base, out);
    return out;
  };

  // The footer of a page ("Наверх") scrolls back to the top.
  function wireFooter() {
    var ups = document.querySelectorAll('.btn-up');
    for (var i = 0; i < ups.length; i++) ups[i].onclick = function () { window.scrollTo(0, 0); };
  }
  if (document.readyState === 'loading') document.addEventListener('DOMContentLoaded', wireFooter);
  else wireFooter();
})();
