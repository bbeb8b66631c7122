#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources); usage: android-res.sh BASEDIR BUILDDIR
# In:  BUILDDIR/aar-main.txt, BUILDDIR/aar-test.txt  (AAR paths from dependency:build-classpath, ':'-separated,
#      in Maven's resolution order), src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional).
# Out: AAR classes.jar (+ libs/*.jar) unpacked into BUILDDIR/classes (test-only AARs into BUILDDIR/test-classes),
#      R.java for the app and every AAR package with a non-empty R.txt (BUILDDIR/generated-sources/aapt),
#      BUILDDIR/resources.ap_ (aapt package -F), and test-classes/com/android/tools/test_config.properties.
set -euo pipefail
base=$1 out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-res.sh: $tool not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "android-res.sh: $fw not found (apt-get install android-framework-res)" >&2; exit 1; }

manifest=$base/src/main/AndroidManifest.xml
app_pkg=$(grep -o -m1 'package="[^"]*"' "$manifest" | cut -d\" -f2)
aar=$out/aar gen=$out/generated-sources/aapt
rm -rf "$aar" "$gen"
mkdir -p "$aar" "$gen" "$out/classes" "$out/test-classes/com/android/tools"

res=(-S "$base/src/main/res")   # app first: the first -S wins on duplicates
pkgs=()
n=0
declare -A done_aars
# unpack LISTFILE CLASSESDIR [test]: each .aar in LISTFILE not unpacked before goes to $aar/NN-artifactId
unpack() {
  local f d p
  while IFS= read -r f; do
    if [[ $f != *.aar || -n ${done_aars[$f]:-} ]]; then continue; fi
    done_aars[$f]=1
    n=$((n + 1)); d=$aar/$(printf %02d $n)-$(basename "$(dirname "$(dirname "$f")")")
    unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      # exit 11: nothing but META-INF/ in it (support-v4's classes.jar is empty)
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    if [[ -n ${3:-} ]]; then continue; fi       # test-only AARs: classes only
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then                  # the AAR's code reads its own R class
      p=$(grep -o -m1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d\" -f2)
      if [[ $p != "$app_pkg" && " ${pkgs[*]} " != *" $p "* ]]; then pkgs+=("$p"); fi
    fi
  done < <(tr ':' '\n' < "$1"; echo)   # the list has no final newline
}
unpack "$out/aar-main.txt" "$out/classes"
unpack "$out/aar-test.txt" "$out/test-classes" test

assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${res[@]}" "${assets[@]}" -I "$fw" \
  -J "$gen" -F "$out/resources.ap_" ${extra:+--extra-packages "$extra"}

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
PROPS
echo "android-res.sh: $n AARs, R for $app_pkg${extra:+:$extra}, $(( ${#res[@]} / 2 )) res dirs"
