#!/bin/sh
# Unpacks the compat library's AARs (copied to target/aar by Maven): their classes go to target/classes,
# their resources into aapt, which makes R for the app and for each library package.
set -e
mkdir -p target/generated-sources/r target/classes
S=
for f in target/aar/*.aar; do
    d=target/aar/$(basename "$f" .aar)
    python3 -m zipfile -e "$f" "$d"
    python3 -m zipfile -e "$d/classes.jar" target/classes
    if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
done
P=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' target/aar/*/AndroidManifest.xml | paste -sd:)
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
    -A src/main/assets -I "$1" --extra-packages "$P" -F target/app.ap_
