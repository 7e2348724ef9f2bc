-- Source of yb_02.db (copied by LauncherActivity into the app's databases):
--   t_country_code for CountryListActivity, t_district (R.string.common_district_table) for DistrictDb.
-- Rebuild: rm -f yb_02.db && sqlite3 yb_02.db < yb_02.sql   (or python3 -c "import sqlite3;sqlite3.connect('yb_02.db').executescript(open('yb_02.sql').read())")
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');

CREATE TABLE t_country_code (id INTEGER PRIMARY KEY, cn_name TEXT, en_name TEXT, country_code TEXT, cn_sort TEXT);
INSERT INTO t_country_code (cn_name, en_name, country_code, cn_sort) VALUES
 ('澳大利亚', 'Australia', '+61', 'A'),
 ('澳门', 'Macao', '+853', 'A'),
 ('德国', 'Germany', '+49', 'D'),
 ('俄罗斯', 'Russia', '+7', 'E'),
 ('法国', 'France', '+33', 'F'),
 ('韩国', 'Korea', '+82', 'H'),
 ('加拿大', 'Canada', '+1', 'J'),
 ('马来西亚', 'Malaysia', '+60', 'M'),
 ('美国', 'United States', '+1', 'M'),
 ('日本', 'Japan', '+81', 'R'),
 ('台湾', 'Taiwan', '+886', 'T'),
 ('泰国', 'Thailand', '+66', 'T'),
 ('香港', 'Hong Kong', '+852', 'X'),
 ('新加坡', 'Singapore', '+65', 'X'),
 ('新西兰', 'New Zealand', '+64', 'X'),
 ('意大利', 'Italy', '+39', 'Y'),
 ('英国', 'United Kingdom', '+44', 'Y'),
 ('中国', 'China', '+86', 'Z');

-- columns in the order DistrictDb.cursorToDistrict reads them: id, name, level, upid, usetype
CREATE TABLE t_district (id INTEGER PRIMARY KEY, name TEXT, level INTEGER, upid INTEGER, usetype INTEGER);
INSERT INTO t_district VALUES
 (110000, '北京市', 1, 0, 0),
 (110100, '北京市', 2, 110000, 0),
 (110101, '东城区', 3, 110100, 0),
 (110102, '西城区', 3, 110100, 0),
 (110105, '朝阳区', 3, 110100, 0),
 (310000, '上海市', 1, 0, 0),
 (310100, '上海市', 2, 310000, 0),
 (310101, '黄浦区', 3, 310100, 0),
 (310104, '徐汇区', 3, 310100, 0),
 (440000, '广东省', 1, 0, 0),
 (440100, '广州市', 2, 440000, 0),
 (440104, '越秀区', 3, 440100, 0),
 (440106, '天河区', 3, 440100, 0),
 (440300, '深圳市', 2, 440000, 0),
 (440304, '福田区', 3, 440300, 0),
 (440305, '南山区', 3, 440300, 0),
 (520000, '贵州省', 1, 0, 0),
 (520100, '贵阳市', 2, 520000, 0),
 (520102, '南明区', 3, 520100, 0),
 (520103, '云岩区', 3, 520100, 0),
 (520300, '遵义市', 2, 520000, 0),
 (520302, '红花岗区', 3, 520300, 0);
