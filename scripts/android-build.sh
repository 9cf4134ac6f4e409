#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes.jar on the class path
# (unpacked into target/classes) and links src/main/res with every AAR's res through Debian's
# aapt, which writes R for the app and for each library package, and target/resources.ap_
# that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/aar-res
# Maven's dependency plugin copies every AAR (test scope included) to target/aar-files.
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar); [ -d "$T/aar/$n" ] || unzip -qo "$f" -d "$T/aar/$n"
done
resargs=(); pkgs=()
for d in $T/aar/*/; do
  n=$(basename "$d")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  # An AAR's libs/*.jar belong to its classes too (support-v4 keeps its implementations there).
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    rm -rf "$T/aar-res/$n"; cp -r "$d/res" "$T/aar-res/$n"
    # aapt 1 reads no <id name=".."/> in values, no attribute twice in one styleable,
    # (nor a format given again to an android: attribute),
    # and no @id/ reference before the id is declared: rewrite the copies.
    find "$T/aar-res/$n" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    find "$T/aar-res/$n" -path '*values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$T/aar-res/$n" -path '*layout*' -name '*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
    resargs+=(-S "$T/aar-res/$n"); pkgs+=("$pkg")
  elif [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m -J $T/generated-sources/r --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I $FW --extra-packages "$extra" -F $T/resources.ap_
