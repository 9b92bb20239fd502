#!/usr/bin/env bash
# Packs src/main/res into the skin's resource package, target/skin.apk (package 0x7e),
# giving every resource the id that R.java holds for it.
set -eu
pkg=com.netease.mpay.custom.skin.g68
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt2 >/dev/null || [ ! -f $framework ]; then
    apt-get update && apt-get install -y aapt android-framework-res
fi
rm -rf target/res && mkdir -p target/res
# aapt2 --stable-ids from R's own lines: "<package>:<type>/<name> = 0x<id>", styles with dots.
awk -v pkg=$pkg '
    /final class/ { type = $5 }
    /final int / && type != "styleable" {
        line = $0; sub(/.*final int /, "", line); sub(/;.*/, "", line); gsub(/ /, "", line)
        split(line, field, "=")
        name = field[1]; if (type == "style") gsub(/_/, ".", name)
        id = field[2] ~ /^0x/ ? field[2] : sprintf("0x%08x", field[2])
        print pkg ":" type "/" name " = " id
    }' src/main/java/${pkg//.//}/R.java > target/res/stable-ids.txt
aapt2 compile --dir src/main/res -o target/res/compiled.zip
aapt2 link -o target/skin.apk --manifest src/main/AndroidManifest.xml -I $framework \
    --package-id 0x7e --allow-reserved-package-id --stable-ids target/res/stable-ids.txt target/res/compiled.zip
