-- The cities that the weather can be shown for (read by com.tallalix.weatherdata), with the
-- codes that the weather server knows them by.
CREATE TABLE city (_id INTEGER PRIMARY KEY, city TEXT, provice TEXT, code INTEGER, pycityname TEXT, pyshort TEXT);
INSERT INTO city (city, provice, code, pycityname, pyshort) VALUES
  ('北京', '北京', 101010100, 'beijing', 'bj'),
  ('上海', '上海', 101020100, 'shanghai', 'sh'),
  ('广州', '广东', 101280101, 'guangzhou', 'gz'),
  ('深圳', '广东', 101280601, 'shenzhen', 'sz'),
  ('杭州', '浙江', 101210101, 'hangzhou', 'hz'),
  ('宁波', '浙江', 101210401, 'ningbo', 'nb');
