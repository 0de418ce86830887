#!/bin/bash
# Unpacks the AARs onto the class path and builds R classes and resources.ap_ with aapt.
set -e
rm -rf aar-x r && mkdir -p aar-x r classes
res_args=()
packages=()
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="aar-x/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d classes; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    for f in "$dir"/res/values*/*.xml; do
      [ -f "$f" ] || continue
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"[[:space:]]*/>##g' "$f"
    done
    res_args+=(-S "$dir/res")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
rm -f classes/module-info.class classes/META-INF/*.SF classes/META-INF/*.RSA classes/META-INF/*.DSA
extra=$(IFS=:; echo "${packages[*]}")
framework=/usr/share/android-framework-res/framework-res.apk
# R from the library's manifest; resources.ap_ for Robolectric from the tests' and example's one.
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res_args[@]}" \
  -I "$framework" -J r --extra-packages "$extra"
aapt package -f --auto-add-overlay -M ../example/AndroidManifest.xml -S ../src/main/res "${res_args[@]}" \
  -I "$framework" -F resources.ap_
javac -nowarn -d classes $(find r -name R.java)
