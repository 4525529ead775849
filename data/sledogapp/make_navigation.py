#!/usr/bin/env python3
"""Writes src/main/assets/navigation.data, the search screen's packaged navigation grid, in the
form NavigationService reads and writes it: the JSON deflated (zlib), then scrambled with
CryptoCoding (as data/callerid/make_data.py does). Run from the repository root."""
import json
import zlib


def crypto(data):
    """CryptoCoding.encode: reverse, then spread the halves over even/odd slots."""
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

data = json.dumps(NAVIGATION, ensure_ascii=False).encode("utf-8")
with open("src/main/assets/navigation.data", "wb") as f:
    f.write(crypto(zlib.compress(data, 9)))
