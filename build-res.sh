#!/usr/bin/env bash
# Run by Maven from target/: unpacks the AARs onto the class paths, patches what aapt 10 can't read
# in their res, and links every resource once into the R classes and the resource apk.
set -e
top=$(dirname "$0")
mkdir -p classes test-classes generated-sources/r
res=(); pkgs=()
for f in aar/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d classes -x 'META-INF/*'; fi
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name=("[^"]*")/>#<item type="id" name=\1/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#="@id/#="@+id/#g' \
      -e 's#<attr name="android:lStar"/>#<attr name="lStarCompat" format="float"/>#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Robolectric's own AARs (test scope only) go to the test class path.
for f in aar-test/*.aar; do
  if [ ! -f "aar/$(basename "$f")" ]; then
    unzip -p "$f" classes.jar > t.jar && unzip -qo t.jar -d test-classes -x 'META-INF/*'
  fi
done
rm -f t.jar
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$top/src/main/res" "${res[@]}" \
  --custom-package app.horoscope --extra-packages "$extra" \
  -J generated-sources/r -F app-resources.ap_
# androidx.core reads the styleable index of android:lStar, which the patch above renamed.
sed -i -E 's/(public static (final )?int ColorStateListItem_lStarCompat ?= ?([0-9]+);)/\1 public static final int ColorStateListItem_android_lStar = \3;/' \
  generated-sources/r/androidx/core/R.java
