#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-resources:
# 1. the classes.jar of each AAR dependency goes onto the class path (target/classes);
# 2. res/ is copied, with the SQLite files built from src/main/rawdb and a public.xml
#    that pins each defined resource to its id in the R classes;
# 3. Debian's aapt packages resources, manifest and assets (with stubs/assets) into target/resources.ap_,
#    which Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
mkdir -p target/classes target/aar-jars src/main/assets
for aar in target/aar/*.aar; do
  jar=target/aar-jars/$(basename "$aar" .aar).jar
  unzip -p "$aar" classes.jar > "$jar"
  unzip -o -q "$jar" -d target/classes
done
rm -rf target/res
cp -r src/main/res target/res
# SQLite databases that res/raw ships, built from their SQL text in src/main/rawdb
for sql in src/main/rawdb/*.sql; do
  [ -e "$sql" ] || continue
  mkdir -p target/res/raw
  python3 -c 'import sqlite3, sys; db = sqlite3.connect(sys.argv[2]); db.executescript(open(sys.argv[1], encoding="utf-8").read()); db.commit()' \
    "$sql" "target/res/raw/$(basename "$sql" .sql).db"
done
python3 build/public_ids.py src/main/java target/res target/res
# the app's assets, with the stand-ins' (stubs/assets) beside them
rm -rf target/assets
cp -r src/main/assets target/assets
cp -r stubs/assets/. target/assets/
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S target/res -A target/assets \
  -I "$framework" -F target/resources.ap_
