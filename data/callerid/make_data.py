#!/usr/bin/env python3
"""Writes the caller-ID data files of src/main/assets from the plain tables below, in the formats
their readers take: tab-separated lines (CRLF); "crypto+zip" files are zlib-deflated, then
scrambled with CryptoCoding (the project's PingbackCoding), as NavigationService writes its data;
the region files are deflated only; also the stand-in server's /navigation answer. Run from the
repository root."""
import base64
import copy
import json
import os
import zlib

ASSETS = "src/main/assets"


def crypto(data):
    """CryptoCoding.encode (PingbackCoding): reverse, then spread the halves over even/odd slots."""
    b = bytearray(reversed(data))
    n = len(b)
    out = bytearray(n)
    delt = n // 2 - 1
    for i in range(delt + 1):
        out[i * 2] = b[i]
    if n % 2 == 0:
        for i in range(n - delt - 1):
            out[i * 2 + 1] = b[delt + 1 + i]
    else:
        for i in range(n - delt - 2):
            out[i * 2 + 1] = b[delt + 1 + i]
        out[n - 1] = b[n - 1]
    return bytes(out)


def lines(rows):
    return "".join("\t".join(r) + "\r\n" for r in rows).encode("utf-8")


def write(name, data):
    path = os.path.join(ASSETS, name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


# official numbers: title, number, extra info
OFFICIAL = [
    ("中国移动客服", "10086", ""), ("中国联通客服", "10010", ""), ("中国电信客服", "10000", ""),
    ("工商银行", "95588", ""), ("建设银行", "95533", ""), ("招商银行", "95555", ""),
    ("匪警", "110", ""), ("火警", "119", ""), ("急救中心", "120", ""), ("交通事故", "122", ""),
]
# client (business) SMS senders: number ("*" = prefix), 0 white / 1 black, name
CLIENT = [
    ("95588", "0", "工商银行"), ("95555", "0", "招商银行"), ("10086", "0", "中国移动"),
    ("1065502*", "1", "群发推广"),
]
# SMS keywords: word, category (0 general, 1 estate, 2 financial, 3 sales, 4 service, 5 unhealthy), weight; -1 = white word
KEYWORDS = [
    ("发票", "0", "60"), ("代开", "0", "60"), ("中奖", "0", "100"), ("楼盘", "1", "50"),
    ("贷款", "2", "50"), ("优惠", "3", "40"), ("验证码", "4", "-1"),
]
# SMS regexes: 1 black / 0 white, pattern (it must match the whole text)
REGEX = [
    ("1", ".*代开.{0,6}发票.*"), ("0", ".*验证码[:：]?[0-9]{4,6}.*"),
]
# region data: internal code, area code, region name; mobile prefix tables of 10000 3-byte codes
REGION_INDEX = [("001", "010", "北京"), ("002", "021", "上海"), ("003", "0755", "深圳")]
MOBILE = {"138": [("001", 0, 1000), ("002", 1000, 2000), ("003", 2000, 3000)]}

# local number library (LocalNumberBase, assets localinfo/): index.data lists each number file (JSON "numFiles":
# file, from, to, in text order; read with the suffix ".data"); a number file's lines: number, mark count, tag id;
# tag.data: tag id, tag
LOCAL_INDEX = {"numFiles": [{"file": "numbers", "from": "0", "to": "99999999999"}]}
LOCAL_NUMBERS = [("4006006000", "35", "2"), ("13900001111", "120", "1"), ("13911112222", "48", "3")]
LOCAL_TAGS = [("1", "骚扰电话"), ("2", "快递送餐"), ("3", "房产中介")]
# preset blocking (BlockPresetService): normalized number, 1 block / 0 let through (SMS senders)
BLOCK_PRESET = [("13922223333", "1"), ("13933334444", "0")]

write("official_tel.data", crypto(zlib.compress(lines(OFFICIAL), 9)))
write("localinfo/index.data", crypto(zlib.compress(json.dumps(LOCAL_INDEX).encode("utf-8"), 9)))
write("localinfo/numbers.data", crypto(zlib.compress(lines(LOCAL_NUMBERS), 9)))
write("localinfo/tag.data", crypto(zlib.compress(lines(LOCAL_TAGS), 9)))
write("block_preset.data", crypto(zlib.compress(lines(BLOCK_PRESET), 9)))
write("client_num.data", crypto(zlib.compress(lines(CLIENT), 9)))
write("keyword.data", crypto(zlib.compress(lines(KEYWORDS), 9)))
write("regex.data", crypto(zlib.compress(lines(REGEX), 9)))
write("region/mob_region_index.data", zlib.compress(lines(REGION_INDEX), 9))
for prefix, ranges in MOBILE.items():
    table = bytearray(b"000" * 10000)
    for code, start, end in ranges:
        for i in range(start, end):
            table[i * 3:i * 3 + 3] = code.encode()
    write("region/mob_region_%s.data" % prefix, zlib.compress(bytes(table), 9))


def search(name, icon, back, word, corner=""):
    return {"display_name": name, "display_icon_def": icon, "display_icon_back": back, "click_action": 3,
            "search_word": word, "search_type": 0, "title": name, "corner_mark": corner}


NAVIGATION = {
    "version": 1,
    "hint": "搜索商家、号码",
    "blocks": [
        {"title": "生活服务", "press_effect": 1, "sub": [
            search("美食", "FOOD", "RED", "美食", "HOT"), search("酒店", "HOTEL", "BLUE", "酒店"),
            search("快递", "EXPRESS", "ORANGE", "快递"), search("租车", "CAR_RENTAL", "GREEN", "租车", "NEW")]},
        {"title": "便民查询", "press_effect": 2, "sub": [
            {"display_name": "查话费", "display_icon_def": "QUERY_REMAINING", "click_action": 1,
             "intent_action": "QUERY_REMAINING", "title": "查话费"},
            search("银行", "BANK_INSURANCE", "", "银行"), search("热线", "HOT_LINE", "", "客服热线"),
            {"display_name": "违章", "display_icon_def": "ILLEGAL", "click_action": 2,
             "jump_url_direct": "http://illegal.search.example/", "title": "违章查询"}]},
    ],
}

# the search screen's packaged navigation grid (NavigationService): JSON, deflated, then scrambled
write("navigation.data", crypto(zlib.compress(json.dumps(NAVIGATION, ensure_ascii=False).encode("utf-8"), 9)))

# the stand-in server's /navigation answer (stubs/data/navigation): a newer grid, its 美食 entry with nearby
# entries; answers travel as Base64 of CryptoCoding (DefaultHttpService's coding), without zip
SERVED = copy.deepcopy(NAVIGATION)
SERVED["version"] = 2
SERVED["hint"] = "搜索附近商家、号码"
SERVED["blocks"][0]["sub"][0]["nearby"] = [search("附近火锅", "FOOD", "RED", "火锅"), search("附近烧烤", "FOOD", "RED", "烧烤")]
with open("stubs/data/navigation", "wb") as f:
    f.write(base64.b64encode(crypto(json.dumps(SERVED, ensure_ascii=False).encode("utf-8"))))
