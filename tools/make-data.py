#!/usr/bin/env python3
"""Makes the content data shipped in src/main/assets (Python 3 standard library only).

Run from anywhere:  python3 tools/make-data.py
It writes, each time from scratch:
  src/main/data-sql/ukazaniya_2026.sql, readings4.sql   (reviewable SQL text)
  src/main/assets/data/ukazaniya_2026.sqlite, readings4.sqlite   (built from that SQL)
  src/main/assets/data/interpretation_sources.tsv
  src/main/assets/days/<file>   one page a day, 2026-01-01 .. 2027-01-13 (378 days)
  src/main/assets/services/<key>, lent/<key>, addons/<key>, molebny/<file>.htm
  src/main/assets/img/*.png   (plain placeholder signs)
  src/main/assets/web/triod.ttf   (a copy of a font of this machine, used as family 'Triod')
web/style.css, style-night.css, fonts.css and bogo.js are written by hand, not by this script.
All texts are short placeholders; no liturgical or Bible text is reproduced.
"""
import datetime
import os
import shutil
import sqlite3
import struct
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
SQL_DIR = os.path.join(ROOT, 'src', 'main', 'data-sql')
FIRST = datetime.date(2026, 1, 1)
LAST = datetime.date(2027, 1, 13)
AZBYKA = 'https://azbyka.ru/biblia/?'

MONTHS = [  # nominative, genitive, file prefix
    ('Январь', 'января', 'jan'), ('Февраль', 'февраля', 'feb'), ('Март', 'марта', 'mar'),
    ('Апрель', 'апреля', 'apr'), ('Май', 'мая', 'may'), ('Июнь', 'июня', 'jun'),
    ('Июль', 'июля', 'jul'), ('Август', 'августа', 'aug'), ('Сентябрь', 'сентября', 'sep'),
    ('Октябрь', 'октября', 'oct'), ('Ноябрь', 'ноября', 'nov'), ('Декабрь', 'декабря', 'dec')]
WEEKDAYS = ['Понедельник', 'Вторник', 'Среда', 'Четверг', 'Пятница', 'Суббота', 'Воскресенье']
# strftime('%w') numbering (0 = Sunday) for the SQL lookup table
WEEKDAYS_W = [WEEKDAYS[6]] + WEEKDAYS[:6]

BDENIE, POLIELEY, POLUKRUG, SLAVOSLOVIE, SHESTERIK = (
    'im_znak_bdenie.png', 'im_znak_polieley.png', 'im_znak_polukrug.png',
    'im_znak_slavoslovie.png', 'im_znak_shesterik.png')
SIGN_COLOURS = {BDENIE: (192, 0, 0), POLIELEY: (224, 64, 64), POLUKRUG: (224, 128, 128),
                SLAVOSLOVIE: (64, 64, 64), SHESTERIK: (128, 128, 128)}

# Great feasts with a fixed civil (new style) date: (month, day) -> name
FIXED_FEASTS = {
    (1, 7): 'Рождество Христово', (1, 14): 'Обрезание Господне',
    (1, 19): 'Крещение Господне. Богоявление', (2, 15): 'Сретение Господне',
    (4, 7): 'Благовещение Пресвятой Богородицы', (7, 7): 'Рождество Иоанна Предтечи',
    (7, 12): 'Память апостолов Петра и Павла', (8, 19): 'Преображение Господне',
    (8, 28): 'Успение Пресвятой Богородицы', (9, 11): 'Усекновение главы Иоанна Предтечи',
    (9, 21): 'Рождество Пресвятой Богородицы', (9, 27): 'Воздвижение Креста Господня',
    (10, 14): 'Покров Пресвятой Богородицы', (12, 4): 'Введение во храм Пресвятой Богородицы'}
# Days with a prayer service of their own (as in DayCardsFragment.specialDays): (month, day) -> file
SPECIAL = {(1, 11): 'Moleben_protiv_abortov.htm', (4, 11): 'molitva_o_mire_na_sv_zemle.htm',
           (5, 9): 'den_pobedy.htm', (7, 8): 'molitva_petru_i_fevronii.htm',
           (7, 28): 'moleben_kresheniya_rusi.htm', (9, 6): 'moleben_o_sohranenii_tvoreniya_bozhiya.htm',
           (9, 11): 'moleben_o_strazhd_pyanstvo_narkomaniya.htm', (9, 13): 'prosheniya_petru_i_fevronii.htm',
           (10, 30): 'prosheniya_o_vseh_ubiennyh_v_gody_liholetiya.htm'}

# Reading references: (code for the link, Russian abbreviation, book name, chapters)
APOSTLE_BOOKS = [('Act', 'Деян.', 'Деяния апостолов', (2, 4, 6, 8, 10, 12)),
                 ('Rom', 'Рим.', 'Послание к Римлянам', (1, 5, 8)),
                 ('1Cor', '1 Кор.', '1-е послание к Коринфянам', (1, 3, 13)),
                 ('Gal', 'Гал.', 'Послание к Галатам', (2, 5, 6)),
                 ('Eph', 'Еф.', 'Послание к Ефесянам', (2, 4, 6)),
                 ('Col', 'Кол.', 'Послание к Колоссянам', (1, 3)),
                 ('Heb', 'Евр.', 'Послание к Евреям', (1, 4, 11)),
                 ('Jas', 'Иак.', 'Послание Иакова', (1, 2, 5))]
GOSPEL_BOOKS = [('Mt', 'Мф.', 'Евангелие от Матфея', (4, 5, 6, 7, 9, 11, 14, 18)),
                ('Mk', 'Мк.', 'Евангелие от Марка', (1, 2, 4, 6, 8, 10, 12)),
                ('Lk', 'Лк.', 'Евангелие от Луки', (4, 6, 8, 10, 12, 15, 18, 19)),
                ('Jn', 'Ин.', 'Евангелие от Иоанна', (1, 3, 5, 6, 10, 15))]


def refs(books):
    out = []
    for code, abbr, name, chapters in books:
        for ch in chapters:
            first = 1 + (ch * 5) % 9
            last = first + 7 + ch % 5
            out.append({'ref': '%s.%d:%d-%d' % (code, ch, first, last), 'label': '%s %d:%d-%d' % (abbr, ch, first, last),
                        'book': name, 'chapter': ch, 'first': first, 'last': last})
    return out


APOSTLE = refs(APOSTLE_BOOKS)
GOSPEL = refs(GOSPEL_BOOKS)


def pascha(year):
    """Orthodox Easter (Meeus' Julian algorithm), as a civil date (valid 1900..2099)."""
    a, b, c = year % 4, year % 7, year % 19
    d = (19 * c + 15) % 30
    e = (2 * a + 4 * b - d + 34) % 7
    month, day = divmod(d + e + 114, 31)
    return datetime.date(year, month, day + 1) + datetime.timedelta(days=13)


def ordinal(n):
    return '%d-я' % n


def describe(day):
    """(designation, feast or None, sign or None, holiday, lit note or None, kind) of a day."""
    p = pascha(day.year)
    k = (day - p).days
    wd = day.weekday()
    sunday = wd == 6
    feast = FIXED_FEASTS.get((day.month, day.day))
    note = None
    kind = 'sunday' if sunday else 'weekday'
    if k < -70:
        pent = pascha(day.year - 1) + datetime.timedelta(days=49)
    elif k > 49:
        pent = p + datetime.timedelta(days=49)
    else:
        pent = None
    if pent is not None:
        w, r = divmod((day - pent).days, 7)
        week = ('Неделя %s по Пятидесятнице' % ordinal(w)) if r == 0 else ('Седмица %s по Пятидесятнице' % ordinal(w + 1))
        if 0 < (day - pent).days < 7:
            week, note = 'Седмица сплошная (Троицкая)', 'Поста нет.'
    elif k < -48:  # from the Sunday of the Publican to Forgiveness Sunday
        names = {-70: 'Неделя о мытаре и фарисее', -63: 'Неделя о блудном сыне',
                 -56: 'Неделя мясопустная', -49: 'Неделя сыропустная'}
        if k in names:
            week = names[k]
        elif k < -63:
            week, note = 'Седмица сплошная (после Недели о мытаре)', 'Поста нет.'
        elif k < -56:
            week = 'Седмица о блудном сыне'
        else:
            week, note = 'Сырная седмица', 'Без мяса.'
    elif k < -7:  # Great Lent
        w, r = divmod(k + 49, 7)
        week = ('Неделя %s Великого поста' % ordinal(w)) if r == 0 else ('Седмица %s Великого поста' % ordinal(w + 1))
        note, kind = 'Великий пост.', 'sunday' if sunday else 'lent'
        if k == -8:
            week = 'Лазарева суббота'
    elif k < 0:
        week = 'Вход Господень в Иерусалим' if k == -7 else 'Страстная седмица'
        feast = week if k == -7 else feast
        note, kind = 'Великий пост.', 'passion' if k > -7 else kind
    elif k == 0:
        week = feast = 'Светлое Христово Воскресение. Пасха'
    elif k < 7:
        week, note, kind = 'Светлая седмица', 'Поста нет.', 'bright'
    elif k < 49:
        w, r = divmod(k, 7)
        week = ('Неделя %s по Пасхе' % ordinal(w + 1)) if r == 0 else ('Седмица %s по Пасхе' % ordinal(w + 1))
        if k == 39:
            feast = 'Вознесение Господне'
    else:
        week = feast = 'День Святой Троицы. Пятидесятница'
    if note is None:
        md = (day.month, day.day)
        if md >= (11, 28) or md <= (1, 6):
            note = 'Рождественский пост.'
        elif (8, 14) <= md <= (8, 27):
            note = 'Успенский пост.'
        elif pascha(day.year) + datetime.timedelta(days=57) <= day < datetime.date(day.year, 7, 12):
            note = 'Петров пост.'
        elif (1, 7) <= md <= (1, 17):
            note = 'Святки, поста нет.'
        elif wd in (2, 4) or md in ((1, 18), (9, 11), (9, 27)):
            note = 'Постный день.'
    if feast:
        sign, holiday, kind = BDENIE, 1, 'feast'
    else:
        holiday = 1 if sunday else 0
        sign = None
        if kind in ('weekday', 'sunday'):
            sign = {0: POLIELEY, 3: SLAVOSLOVIE, 5: SHESTERIK, 8: SHESTERIK, 13: POLUKRUG}.get(day.timetuple().tm_yday % 17)
    return week, feast, sign, holiday, note, kind


def days():
    out = []
    d, n = FIRST, 1
    while d <= LAST:
        week, feast, sign, holiday, note, kind = describe(d)
        out.append({'n': n, 'date': d, 'week': week, 'feast': feast, 'sign': sign, 'holiday': holiday,
                    'note': note, 'kind': kind, 'ap': APOSTLE[n % len(APOSTLE)], 'ev': GOSPEL[n % len(GOSPEL)]})
        d += datetime.timedelta(days=1)
        n += 1
    return out


def q(v):
    if v is None:
        return 'NULL'
    if isinstance(v, int):
        return str(v)
    return "'" + str(v).replace("'", "''") + "'"


def file_name(d):
    """days/ page name: month prefix, day and year digits (ResourcePaths wants (jan|..|dec)\\d+)."""
    return '%s%02d%d' % (MONTHS[d.month - 1][2], d.day, d.year)


PRECEPT_SQL = """\
-- Content of data/ukazaniya_2026.sqlite. Written by tools/make-data.py: change the script, not this file.
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('ru_RU');
-- One row a day, 2026-01-01 .. 2027-01-13, _id 1..378 in date order (id = day of year, +365 in 2027).
CREATE TABLE precept (
  _id INTEGER PRIMARY KEY,
  date TEXT,            -- '1 января 2026 г.'
  formatterDate TEXT,   -- key of PreceptDatabase.findIdByDate: day and month, two digits each, 'dd mm'
  file TEXT UNIQUE,     -- page of the day: assets days/<file>
  month TEXT,           -- month name, 'Январь'
  monthNumber INTEGER,  -- 1..12
  dayOfMonth INTEGER,
  dayOfWeek TEXT,       -- 'Четверг'
  chteniya TEXT,        -- readings as HTML links https://azbyka.ru/biblia/?<readings.ref>
  title TEXT,           -- HTML <p>..</p>: feast or week of the day, with its service sign as <img>
  all_title TEXT,       -- HTML <p>..</p>: the other memories
  lit_notes TEXT,       -- HTML <p>..</p> or NULL: fasting note
  holiday INTEGER NOT NULL DEFAULT 0);
CREATE TABLE favorites (_id INTEGER PRIMARY KEY, favorite INTEGER NOT NULL DEFAULT 0);
-- Read by app.schedule.DayDataSource, keyed by precept.file.
CREATE TABLE day_designation (file TEXT PRIMARY KEY, text TEXT);
-- served: 0 = none, 1 = main service of the day; source: 'title' or 'all_title'.
CREATE TABLE day_memory (file TEXT, pos INTEGER, text TEXT, sign TEXT, bold INTEGER, served INTEGER, source TEXT);
CREATE INDEX day_memory_file ON day_memory (file, pos);

CREATE TEMP TABLE month_name (n INTEGER PRIMARY KEY, nom TEXT, gen TEXT, prefix TEXT);
INSERT INTO month_name VALUES
%(months)s;
CREATE TEMP TABLE weekday_name (w INTEGER PRIMARY KEY, name TEXT);  -- strftime('%%w'): 0 = Sunday
INSERT INTO weekday_name VALUES
%(weekdays)s;
CREATE TEMP TABLE reading (ref TEXT PRIMARY KEY, label TEXT);
INSERT INTO reading VALUES
%(readings)s;
-- The year's days: week (day_designation), feast, service sign, holiday, readings, fasting note.
CREATE TEMP TABLE day (n INTEGER PRIMARY KEY, iso TEXT, week TEXT, feast TEXT, sign TEXT, holiday INTEGER,
  ap TEXT, ev TEXT, note TEXT);
INSERT INTO day VALUES
%(days)s;

INSERT INTO precept
SELECT d.n,
  CAST(strftime('%%d', d.iso) AS INTEGER) || ' ' || m.gen || ' ' || strftime('%%Y', d.iso) || ' г.',
  strftime('%%d %%m', d.iso),
  m.prefix || strftime('%%d%%Y', d.iso),
  m.nom, m.n, CAST(strftime('%%d', d.iso) AS INTEGER), w.name,
  '<p>Ап.: <a href="%(azbyka)s' || d.ap || '">' || ra.label || '</a>. Ев.: <a href="%(azbyka)s' || d.ev || '">'
    || re.label || '</a>.</p>',
  '<p>' || COALESCE('<img src="' || d.sign || '"> ', '') || COALESCE(d.feast, d.week
    || CASE WHEN w.w = 0 OR d.week LIKE '%%суббота' THEN '' ELSE '. ' || w.name END) || '</p>',
  '<p>Память святых ' || CAST(strftime('%%d', d.iso, '-13 days') AS INTEGER) || ' ' || os.gen || ' (по ст. ст.)</p>',
  '<p><i>' || d.note || '</i></p>',
  d.holiday
FROM day d
JOIN month_name m ON m.n = CAST(strftime('%%m', d.iso) AS INTEGER)
JOIN month_name os ON os.n = CAST(strftime('%%m', d.iso, '-13 days') AS INTEGER)
JOIN weekday_name w ON w.w = CAST(strftime('%%w', d.iso) AS INTEGER)
JOIN reading ra ON ra.ref = d.ap
JOIN reading re ON re.ref = d.ev
ORDER BY d.n;

-- Titles are also looked up by value (SELECT file FROM precept WHERE title = ?), so a title that
-- more than one day of the range would have gets the date of its day.
UPDATE precept SET title = substr(title, 1, length(title) - 4) || ', ' || date || '</p>'
WHERE title IN (SELECT title FROM precept GROUP BY title HAVING COUNT(*) > 1);

INSERT INTO favorites SELECT _id, 0 FROM precept;
INSERT INTO day_designation SELECT p.file, d.week FROM day d JOIN precept p ON p._id = d.n;
-- pos 1: the feast (main service); pos 2: the saints of the day, main when the day has a sign and no feast.
INSERT INTO day_memory
SELECT p.file, 1, d.feast, d.sign, 1, 1, 'title' FROM day d JOIN precept p ON p._id = d.n WHERE d.feast IS NOT NULL;
INSERT INTO day_memory
SELECT p.file, 2, 'Память святых ' || CAST(strftime('%%d', d.iso, '-13 days') AS INTEGER) || ' ' || os.gen || ' (по ст. ст.)',
  CASE WHEN d.feast IS NULL THEN d.sign END,
  CASE WHEN d.feast IS NULL AND d.sign IN ('%(bdenie)s', '%(polieley)s', '%(polukrug)s') THEN 1 ELSE 0 END,
  CASE WHEN d.feast IS NULL AND d.sign IS NOT NULL THEN 1 ELSE 0 END,
  'all_title'
FROM day d JOIN precept p ON p._id = d.n
JOIN month_name os ON os.n = CAST(strftime('%%m', d.iso, '-13 days') AS INTEGER);
"""

READINGS_SQL = """\
-- Content of data/readings4.sqlite. Written by tools/make-data.py: change the script, not this file.
-- One row a reference that the day rows link to (precept.chteniya, days/ pages). Texts are placeholders.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('ru_RU');
CREATE TABLE readings (
  ref TEXT PRIMARY KEY,   -- as in https://azbyka.ru/biblia/?<ref>
  title TEXT,             -- title of the readings screen
  titlecsutf TEXT, csutf TEXT,   -- Church Slavonic (shown in font 'Triod')
  titlecs TEXT, cs TEXT,         -- Church Slavonic in civil letters
  titlerus TEXT, rus TEXT);      -- Russian
INSERT INTO readings VALUES
%s;
"""


def reading_row(r):
    return '(%s)' % ', '.join(q(v) for v in (
        r['ref'], r['label'], r['label'], '<p>Церковнославянский текст не приводится.</p>',
        r['label'], '<p>Текст гражданским шрифтом не приводится.</p>',
        '%s, глава %d, стихи %d-%d' % (r['book'], r['chapter'], r['first'], r['last']),
        '<p><sup>%d</sup>&nbsp;Русский перевод не приводится.</p>' % r['first']))


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8', newline='\n') as f:
        f.write(text)


def build_db(sql_path, db_path):
    if os.path.exists(db_path):
        os.remove(db_path)
    with open(sql_path, encoding='utf-8') as f:
        sql = f.read()
    con = sqlite3.connect(db_path)
    con.executescript(sql)
    con.commit()
    con.execute('VACUUM')
    con.close()


def make_sql(rows):
    months = ',\n'.join('(%d, %s, %s, %s)' % (i + 1, q(a), q(b), q(c)) for i, (a, b, c) in enumerate(MONTHS))
    weekdays = ',\n'.join('(%d, %s)' % (i, q(n)) for i, n in enumerate(WEEKDAYS_W))
    readings = ',\n'.join('(%s, %s)' % (q(r['ref']), q(r['label'])) for r in APOSTLE + GOSPEL)
    day_rows = ',\n'.join('(%d, %s, %s, %s, %s, %d, %s, %s, %s)' % (
        r['n'], q(r['date'].isoformat()), q(r['week']), q(r['feast']), q(r['sign']), r['holiday'],
        q(r['ap']['ref']), q(r['ev']['ref']), q(r['note'])) for r in rows)
    write(os.path.join(SQL_DIR, 'ukazaniya_2026.sql'), PRECEPT_SQL % {
        'months': months, 'weekdays': weekdays, 'readings': readings, 'days': day_rows, 'azbyka': AZBYKA,
        'bdenie': BDENIE, 'polieley': POLIELEY, 'polukrug': POLUKRUG})
    write(os.path.join(SQL_DIR, 'readings4.sql'), READINGS_SQL % ',\n'.join(reading_row(r) for r in APOSTLE + GOSPEL))


# ---- pages -------------------------------------------------------------------------------------

FOOTER = '<div class="btn-up">Наверх</div>\n'  # web/bogo.js scrolls to the top on a tap
SERVICE_TEXT = {  # kind -> (evening and morning services, liturgy)
    'weekday': ('<h2>Вечерня и утреня</h2><p>Будничные.</p>', ''),
    'sunday': ('<h2>Всенощное бдение</h2><p>Воскресное.</p>', ''),
    'feast': ('<h2>Всенощное бдение</h2><p>Праздника.</p>', 'Праздника. '),
    'lent': ('<h2>Вечерня и утреня</h2><p>Великопостные, <a href="file:///android_asset/lent/chasy">часы</a>.</p>',
             'В среду и пятницу &mdash; <a href="file:///android_asset/lent/lpd">Преждеосвященных Даров</a>. '),
    'passion': ('<h2>Вечерня и утреня</h2><p>Страстной седмицы.</p>', 'По чину дня. '),
    'bright': ('<h2>Вечерня и утреня</h2><p>Пасхальные.</p>', 'Пасхальная. '),
}


def img(sign):
    return '<img src="img/%s"> ' % sign if sign else ''


def day_page(r, title, notes):
    """The day's page; title and notes are the precept row's HTML."""
    evening, lit = SERVICE_TEXT[r['kind']]
    out = [title.replace('p>', 'h3>').replace('<img src="', '<img src="img/'), '\n']
    if notes:
        out.append(notes + '\n')
    out.append(evening + '\n')
    if r['sign'] in (POLIELEY, POLUKRUG) and not r['feast']:
        out.append('<div class="variant" data-name="С полиелеем"><p>Полиелей и утреннее Евангелие.</p></div>\n')
    out.append('<h2>Литургия</h2><p>%sАп. <a href="%s%s">%s</a>, Ев. <a href="%s%s">%s</a>.</p>\n' % (
        lit, AZBYKA, r['ap']['ref'], r['ap']['label'], AZBYKA, r['ev']['ref'], r['ev']['label']))
    special = SPECIAL.get((r['date'].month, r['date'].day))
    if special:
        out.append('<p>После Литургии &mdash; <a href="file:///android_asset/molebny/%s">молебен</a>.</p>\n' % special)
    out.append(FOOTER)
    return ''.join(out)


SERVICE_TYPES = {'vsedn': ('Святой без праздничного знака', None),
                 'shesterik': ('Шестеричный святой', SHESTERIK),
                 'slavoslovie': ('Славословный святой', SLAVOSLOVIE),
                 'polieley': ('Полиелейный святой', POLIELEY),
                 'bdenie': ('Бденный святой', BDENIE)}
DAY_NAMES = {'': 'Седмичные дни', 'sub': 'Суббота', 'voskr': 'Воскресенье'}
PERIODS = {'': '', 'predpr': 'Пред- или попразднство', 'otdanie': 'Отдание'}
# The keys of AddonsFragment.holidays: (type key, day, period, asset key)
SERVICE_KEYS = []
for _t in SERVICE_TYPES:
    _sub = {'vsedn': ('sub', 'predpr_subbota', 'otdanie_sub'), 'slavoslovie': ('sub', 'predpr_subbota', 'otdanie_sub')}.get(
        _t, ('sub', 'predpr_sub', 'otdanie_sub'))
    for _period, _names in (('', (_t, _t + '_' + _sub[0], _t + '_voskr')),
                            ('predpr', (_t + '_predpr', _t + '_' + _sub[1], _t + '_predpr_voskr')),
                            ('otdanie', (_t + '_otdanie', _t + '_' + _sub[2], _t + '_otdanie_voskr'))):
        for _day, _key in zip(('', 'sub', 'voskr'), _names):
            SERVICE_KEYS.append((_t, _day, _period, _key))
SERVICE_KEYS.append(('polieley', '', 'dva', 'polieley_dva'))


def service_page(t, day, period, key):
    name, sign = SERVICE_TYPES[t]
    sub = DAY_NAMES[day] + (', ' + PERIODS[period].lower() if period in PERIODS and period else '')
    if period == 'dva':
        name = 'Два полиелейных святых'
    evening = {'vsedn': 'Будничные, стихиры и канон святому.', 'shesterik': 'Шесть стихир святому, канон святому.',
               'slavoslovie': 'Утреня с великим славословием.', 'polieley': 'Вечерня с паремиями, утреня с полиелеем.',
               'bdenie': 'Всенощное бдение с литией и полиелеем.'}[t]
    extra = {'sub': 'Соединяется со службой субботы. ', 'voskr': 'Соединяется с воскресной службой. '}.get(day, '')
    extra += {'predpr': 'Добавляются песнопения праздника.', 'otdanie': 'Добавляются песнопения отдания.',
              'dva': 'Службы двух святых соединяются.'}.get(period, '')
    return ('<h1>%s%s</h1>\n<h3>%s</h3>\n<h2>Вечерня и утреня</h2><p>%s</p>\n<h2>Литургия</h2><p>Свт. Иоанна Златоуста.</p>\n'
            '%s%s' % (img(sign), name, sub, evening, '<p class="small">%s</p>\n' % extra if extra else '', FOOTER))


LENT = [('utrenya', 'Утреня'), ('chasy', 'Часы'), ('izobrazitelny', 'Изобразительны'), ('vechernya', 'Вечерня'),
        ('povecherie', 'Великое повечерие'), ('lpd', 'Вечерня с Литургией Преждеосвященных Даров'),
        ('passiya', 'Пассия')]


def simple_page(title, parts):
    body = ''.join('<h2>%s</h2><p>%s</p>\n' % p for p in parts)
    return '<h1>%s</h1>\n<p class="notes">Кратко; полные тексты не приводятся.</p>\n<hr>\n%s%s' % (title, body, FOOTER)


def lent_page(title):
    return simple_page(title + ' (Великий пост)', [('Начало', 'Обычное начало.'),
                                                   ('Последование', 'Части службы по Часослову и Триоди.'),
                                                   ('Окончание', 'Молитва прп. Ефрема Сирина и отпуст.')])


ADDONS = {
    'oblacheniya': ('Цвета облачений', [
        ('Господские праздники', 'Белый или золотой.'), ('Богородичные праздники', 'Голубой.'),
        ('Великий пост', 'Тёмный: фиолетовый или чёрный.'), ('Пасха', 'Белый, затем красный.'),
        ('Пятидесятница', 'Зелёный.'), ('Мученики', 'Красный.'), ('Преподобные', 'Зелёный или жёлтый.'),
        ('Воскресные и будничные дни', 'Золотой (жёлтый).')]),
    'katavasii': ('Катавасии', [
        ('Когда поются', 'На утрене после песней канона, в воскресные и праздничные дни.'),
        ('Какие', 'От праздника к празднику поётся катавасия ближайшего праздника.')]),
    'pripevy': ('Припевы', [
        ('Где поются', 'Припевы на 9-й песни канона в двунадесятые праздники и их попразднства.'),
        ('Как', 'Припев поётся перед каждым тропарём 9-й песни.')]),
}
MOLEBNY = [
    ('den_pobedy', 'Последование молебна в день Победы'),
    ('moleben_kresheniya_rusi', 'Молебен в память Крещения Руси'),
    ('moleben_o_sohranenii_tvoreniya_bozhiya', 'Чин краткого молебна о сохранении творения Божия'),
    ('moleben_o_strazhd_pyanstvo_narkomaniya', 'Молебное пение о страждущих недугом винопития или наркомании'),
    ('Moleben_protiv_abortov', 'Чин молебного пения о вразумлении'),
    ('moleben_vo_uzax_temnichnyx', 'Молебное пение о христианах, в узах темничных пребывающих'),
    ('O_bolnyh_detyah', 'Чин молебного пения о болящих детях и о родителях их'),
    ('beremennym', 'Молебное пение о жене, готовящейся родить'),
    ('molitva_na_prinyatiya_lekarstva', 'Молитва на принятие лекарства'),
    ('molitva_o_mire_na_sv_zemle', 'Молитва о мире на Святой Земле'),
    ('prosheniya_petru_i_fevronii', 'Прошения в дни памяти свв. Петра и Февронии'),
    ('molitva_petru_i_fevronii', 'Молитва свв. Петру и Февронии'),
    ('posledovanie_o_usopshih_mladenceh', 'Последование о усопших младенцах'),
    ('posledovanie_pokayannyj_kanon', 'Молитвенное последование с покаянным каноном'),
    ('molitva_o_rusi', 'Прошения о Святой Руси'),
    ('prosheniya_o_strazhdushih_pianstvom_i_narkomaniey', 'Прошения о страждущих недугами пьянства и наркомании'),
    ('prosheniya_o_vseh_ubiennyh_v_gody_liholetiya', 'Прошения обо всех убиенных в годы репрессий')]


def moleben_page(title):
    if title.startswith('Прошения'):
        parts = [('Когда', 'Прошения добавляются к сугубой ектении на Литургии.'),
                 ('Прошения', 'Текст прошений в этой сборке не приводится.')]
    elif title.startswith('Молитва'):
        parts = [('Когда', 'Молитва читается после Литургии или на молебне.'),
                 ('Молитва', 'Текст молитвы в этой сборке не приводится.')]
    else:
        parts = [('Начало', 'Обычное начало молебна.'), ('Канон', 'Канон или стихиры по чину.'),
                 ('Ектения', 'Сугубая ектения с особыми прошениями.'), ('Отпуст', 'Отпуст молебна.')]
    return simple_page(title, parts)


def png(path, rgb, size=32):
    """A filled circle of colour rgb on a transparent square (RGBA PNG)."""
    rows = []
    c = (size - 1) / 2.0
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            inside = (x - c) ** 2 + (y - c) ** 2 <= (size / 2.0 - 1) ** 2
            row += bytes(rgb) + bytes([255 if inside else 0])
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


FONT_SOURCES = ['/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf']


def clean(folder):
    path = os.path.join(ASSETS, folder)
    if os.path.isdir(path):
        shutil.rmtree(path)


def check(rows):
    """Asks the built files what the app's readers ask, and fails loudly on a gap."""
    con = sqlite3.connect(os.path.join(ASSETS, 'data', 'ukazaniya_2026.sqlite'))
    assert con.execute('PRAGMA user_version').fetchone()[0] == 1
    ids = [r[0] for r in con.execute('SELECT _id FROM precept ORDER BY _id')]
    assert ids == list(range(1, 379)), 'ids'
    for d, ident in ((datetime.date(2026, 1, 1), 1), (datetime.date(2026, 12, 31), 365), (datetime.date(2027, 1, 13), 378)):
        found = [r[0] for r in con.execute('SELECT _id FROM precept WHERE formatterDate = ? ORDER BY _id',
                                           ('%02d %02d' % (d.day, d.month),))]
        assert (found[-1] if d.year > 2026 else found[0]) == ident, d
    titles = [r[0] for r in con.execute('SELECT title FROM precept')]
    assert len(set(titles)) == len(titles), 'titles must be unique (SELECT file FROM precept WHERE title = ?)'
    for (f,) in con.execute('SELECT file FROM precept'):
        assert os.path.exists(os.path.join(ASSETS, 'days', f)), f
        assert con.execute('SELECT text FROM day_designation WHERE file = ?', (f,)).fetchone()[0]
        assert con.execute('SELECT COUNT(*) FROM day_memory WHERE file = ?', (f,)).fetchone()[0] >= 1
    for m in range(1, 13):
        assert con.execute('SELECT month FROM precept WHERE monthNumber = ?', (str(m),)).fetchone()[0] == MONTHS[m - 1][0]
    assert con.execute('SELECT COUNT(*) FROM favorites WHERE favorite = 0').fetchone()[0] == 378
    for (s,) in con.execute('SELECT DISTINCT sign FROM day_memory WHERE sign IS NOT NULL'):
        assert os.path.exists(os.path.join(ASSETS, 'img', s)), s
    con.close()
    con = sqlite3.connect(os.path.join(ASSETS, 'data', 'readings4.sqlite'))
    for r in rows:
        for ref in (r['ap']['ref'], r['ev']['ref']):
            assert con.execute('SELECT titlecsutf, csutf, titlecs, cs, titlerus, rus, title FROM readings WHERE ref = ?',
                               (ref,)).fetchone(), ref
    con.close()


def main():
    rows = days()
    assert len(rows) == 378
    make_sql(rows)
    os.makedirs(os.path.join(ASSETS, 'data'), exist_ok=True)
    build_db(os.path.join(SQL_DIR, 'ukazaniya_2026.sql'), os.path.join(ASSETS, 'data', 'ukazaniya_2026.sqlite'))
    build_db(os.path.join(SQL_DIR, 'readings4.sql'), os.path.join(ASSETS, 'data', 'readings4.sqlite'))
    write(os.path.join(ASSETS, 'data', 'interpretation_sources.tsv'), ''.join(
        '%s\tТолкования к чтению %s\t%s%s\n' % (r['ref'], r['label'], AZBYKA, r['ref']) for r in GOSPEL + APOSTLE))
    for folder in ('days', 'services', 'lent', 'addons', 'molebny', 'img'):
        clean(folder)
    con = sqlite3.connect(os.path.join(ASSETS, 'data', 'ukazaniya_2026.sqlite'))
    for r in rows:
        f, title, notes = con.execute('SELECT file, title, lit_notes FROM precept WHERE _id = ?', (r['n'],)).fetchone()
        assert f == file_name(r['date'])
        write(os.path.join(ASSETS, 'days', f), day_page(r, title, notes))
    con.close()
    for t, day, period, key in SERVICE_KEYS:
        write(os.path.join(ASSETS, 'services', key), service_page(t, day, period, key))
    for key, title in LENT:
        write(os.path.join(ASSETS, 'lent', key), lent_page(title))
    for key, (title, parts) in ADDONS.items():
        write(os.path.join(ASSETS, 'addons', key), simple_page(title, parts))
    for key, title in MOLEBNY:
        write(os.path.join(ASSETS, 'molebny', key + '.htm'), moleben_page(title))
    for name, rgb in SIGN_COLOURS.items():
        png(os.path.join(ASSETS, 'img', name), rgb)
    font = os.path.join(ASSETS, 'web', 'triod.ttf')
    for src in FONT_SOURCES:
        if os.path.exists(src):
            os.makedirs(os.path.dirname(font), exist_ok=True)
            shutil.copyfile(src, font)
            break
    assert os.path.exists(font), 'no font to copy as web/triod.ttf'
    check(rows)
    print('ok: %d days, %d readings, %d service pages' % (len(rows), len(APOSTLE + GOSPEL), len(SERVICE_KEYS)))


if __name__ == '__main__':
    main()
