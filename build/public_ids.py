#!/usr/bin/env python3
"""Writes <out>/values/public.xml: every resource that res/ defines gets the id that the
project's R classes (and AppResources) give it, so that the table aapt builds matches the
compiled constants. Fails when two R classes give a defined resource two ids, or one id
stands for two defined resources."""
import os, re, sys, glob, collections

JAVA, RES, OUT = sys.argv[1], sys.argv[2], sys.argv[3]
APP_RES = {"StringRes": "string", "DimenRes": "dimen", "DrawableRes": "drawable",
           "LayoutRes": "layout", "IdRes": "id", "ExtraRes": None}
FIELD = re.compile(r"\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;")


def classes(text):
    """Yields (nested class name, body) of each top-level nested class."""
    for m in re.finditer(r"public static final class (\w+)\s*\{", text):
        depth, i = 1, m.end()
        while depth:
            depth += {"{": 1, "}": -1}.get(text[i], 0)
            i += 1
        yield m.group(1), text[m.end():i]


def r_ids():
    ids = collections.defaultdict(dict)   # (type, name) -> {id: source}
    untyped = []
    sources = glob.glob(os.path.join(JAVA, "**", "R.java"), recursive=True)
    sources.append(os.path.join(JAVA, "com/obtezo/security/lite/AppResources.java"))
    for src in sources:
        text = re.sub(r"/\*.*?\*/|//[^\n]*", "", open(src, encoding="utf-8").read(), flags=re.S)
        for cls, body in classes(text):
            if cls == "styleable":
                continue
            kind = APP_RES.get(cls, cls) if src.endswith("AppResources.java") else cls
            for name, value in FIELD.findall(body):
                value = int(value, 0)
                if value >> 24 != 0x7f:
                    continue
                if kind is None:
                    untyped.append((name, value, src))
                else:
                    ids[(kind, name)][value] = src
    type_of = {}
    for (kind, _), values in ids.items():
        for v in values:
            type_of[(v >> 16) & 0xff] = kind
    for name, value, src in untyped:
        kind = type_of.get((value >> 16) & 0xff)
        if kind:
            ids[(kind, name)][value] = src
    return ids


def defined():
    """The resources that res/ defines, and the ids among them that a values file declares."""
    found, declared = set(), set()
    for path in glob.glob(os.path.join(RES, "*", "*")):
        folder = os.path.basename(os.path.dirname(path)).split("-")[0]
        if folder != "values":
            found.add((folder, os.path.basename(path).split(".")[0]))
        if not path.endswith(".xml"):
            continue
        text = open(path, encoding="utf-8").read()
        found.update(("id", n) for n in re.findall(r"@\+id/(\w+)", text))
        if folder != "values":
            continue
        for tag, attrs in re.findall(r"<([\w-]+)\b([^>]*)>", text):
            name = re.search(r'\bname="([^"]+)"', attrs)
            if not name or ":" in name.group(1):
                continue
            name = name.group(1).replace(".", "_")
            kind = {"string-array": "array", "integer-array": "array", "declare-styleable": None,
                    "item": None, "enum": None, "flag": None}.get(tag, tag)
            if tag == "item":
                t = re.search(r'\btype="(\w+)"', attrs)
                kind = t.group(1) if t else None
            if kind:
                found.add((kind, name))
            if kind == "id" and name not in declared:
                declared.add(name)
    return found, declared


def main():
    ids, errors, by_id, lines = r_ids(), [], {}, []
    found, declared = defined()
    for kind, name in sorted(found):
        values = ids.get((kind, name))
        if not values:
            continue
        if len(values) > 1:
            errors.append("%s/%s has ids %s" % (kind, name, ", ".join("0x%08x (%s)" % i for i in values.items())))
            continue
        value = next(iter(values))
        if value in by_id:
            errors.append("0x%08x is both %s and %s/%s" % (value, by_id[value], kind, name))
        by_id[value] = "%s/%s" % (kind, name)
        if kind == "id" and name not in declared:
            # aapt reads public.xml before the layouts' @+id, so the ids are declared here too
            lines.append('  <item type="id" name="%s" />' % name)
        lines.append('  <public type="%s" name="%s" id="0x%08x" />' % (kind, name, value))
    if errors:
        sys.exit("public ids:\n  " + "\n  ".join(errors))
    os.makedirs(os.path.join(OUT, "values"), exist_ok=True)
    with open(os.path.join(OUT, "values", "public.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % "\n".join(lines))


main()
