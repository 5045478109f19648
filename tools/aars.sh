#!/usr/bin/env bash
# Run by the build in BUILD_DIR: unpacks each AAR of aar-files/ into aars/<groupId.artifactId>/ and writes
# aar.properties: the AARs' res folders for aapt (the old support library's res clash with androidx's and
# are left out) and the packages whose R classes aapt writes beside the app's (with the camera SDK's, its camera
# module's and the one the older AP set-up screens import).
set -e
mkdir -p aars
for f in aar-files/*.aar; do
  d=aars/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
res=$(for d in aars/*/res; do case $d in aars/com.android.support.*|aars/android.arch.*) ;; *) echo "-S $PWD/$d";; esac; done)
pkgs=$(for m in aars/*/AndroidManifest.xml; do sed -n 's/.*package="\([a-zA-Z0-9_.]*\)".*/\1/p' "$m" | head -1; done | sort -u)
echo "aar.res.args=$(echo $res)" > aar.properties
echo "aar.packages=com.v2.clsdk:com.ixnera.lib_yscamera:com.brilavel.smartplugcronus$(printf ':%s' $pkgs)" >> aar.properties
