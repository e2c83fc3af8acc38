#!/usr/bin/env bash
# Prepares the Android bits Maven cannot handle by itself. Run by exec-maven-plugin
# at generate-sources, after maven-dependency-plugin copied the AARs:
#   target/aars/main/*.aar  compile/runtime AARs (support libs, wechat sdk...)
#   target/aars/test/*.aar  test-only AARs (androidx.test:monitor, espresso-idling-resource)
# It
#   1. unzips every AAR into target/aars/exploded/<name>/ (only when the AAR is newer),
#   2. copies the classes of main AARs (classes.jar + libs/*.jar) into target/classes and of
#      test AARs into target/test-classes, so javac and surefire see them,
#   3. runs aapt over the app's res + every main AAR's res: R.java for the app package and,
#      via --extra-packages, for every library package (read from the AAR's manifest), into
#      target/generated-sources/r; and the compiled resources apk target/android/resources.ap_,
#   4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
# Usage: android-resources.sh <project basedir> <build directory>
set -euo pipefail

BASE=$(cd "${1:-.}" && pwd)
OUT=${2:-$BASE/target}
mkdir -p "$OUT" && OUT=$(cd "$OUT" && pwd)

FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
GEN=$OUT/generated-sources/r
APK_DIR=$OUT/android
EXPLODED=$OUT/aars/exploded

have_tools() { command -v aapt >/dev/null 2>&1 && [ -f "$FRAMEWORK_RES" ]; }
# A fresh machine lacks them: install from Debian when we can (root + apt-get), so that a plain
# `mvn -B test` works on a clean checkout too.
if ! have_tools && [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1; then
  echo "android-resources.sh: installing aapt android-framework-res with apt-get" >&2
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq >&2 && apt-get install -y -qq aapt android-framework-res >&2
fi
if ! have_tools; then
  echo "android-resources.sh: needs aapt and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

manifest_package() { # package attribute of an AndroidManifest.xml (may span lines)
  tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'
}

# unzip_classes AAR_DIR DEST: classes.jar and libs/*.jar of an exploded AAR into DEST
unzip_classes() {
  local dir=$1 dest=$2 jar
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # exit 11 = nothing extracted (support-v4's classes.jar holds only META-INF): not an error;
    # "caution: excluded filename not matched" (a jar without META-INF) is noise
    unzip -q -o "$jar" -x 'META-INF/*' -d "$dest" 2> >(grep -v 'excluded filename not matched' >&2) \
      || [ $? -eq 11 ]
  done
}

mkdir -p "$EXPLODED" "$OUT/classes" "$OUT/test-classes" "$GEN" "$APK_DIR"

APP_PKG=$(manifest_package "$MANIFEST")
res_args=()
extra_pkgs=()

for scope in main test; do
  for aar in "$OUT/aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$EXPLODED/$name
    if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      touch "$dir/.stamp"
    fi
    if [ "$scope" = test ]; then
      unzip_classes "$dir" "$OUT/test-classes"
      continue
    fi
    unzip_classes "$dir" "$OUT/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
    fi
    # a library needs its own R class only if it has resources (own or inherited): R.txt non-empty
    if [ -s "$dir/R.txt" ]; then
      pkg=$(manifest_package "$dir/AndroidManifest.xml")
      if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then extra_pkgs+=("$pkg"); fi
    fi
  done
done

extra_pkgs+=(wy.prolib)   # the app's own library package (wy/prolib) has an R too
extra=$(printf '%s\n' "${extra_pkgs[@]}" | sort -u | paste -sd: -)
n_extra=$(printf '%s\n' "${extra_pkgs[@]}" | sort -u | grep -c . || true)
assets_args=()
[ -d "$APP_ASSETS" ] && assets_args=(-A "$APP_ASSETS")

rm -rf "$GEN" && mkdir -p "$GEN"
# -S order matters: the app's res first, so it overrides library resources of the same name.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$APP_RES" "${res_args[@]}" \
  "${assets_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$APK_DIR/resources.ap_"

cp "$MANIFEST" "$APK_DIR/AndroidManifest.xml"
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$APK_DIR/AndroidManifest.xml
android_resource_apk=$APK_DIR/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-resources.sh: R for $APP_PKG + $n_extra library packages; $APK_DIR/resources.ap_"
