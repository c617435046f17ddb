#!/usr/bin/env bash
# Android preparation step, run by exec-maven-plugin at generate-sources (after dependency:build-classpath
# has written the ordered lists of resolved .aar and .jar files). Plain Maven, no Gradle, no Android SDK:
#  1. unpacks each AAR into target/android/aar/<artifactId-version>/ and rewrites the few aapt2-only
#     forms in its res/ that Debian's aapt (v1) rejects
#  2. copies the classes (classes.jar, libs/*.jar) of main AARs into target/classes and of test-only
#     AARs (androidx.test:monitor, ...) into target/test-classes: Maven puts no AAR on a class path
#  3. runs aapt over src/main/res plus every AAR's res/ against Debian's framework-res.apk (API 29):
#     R.java for the app and for every library package, and the compiled resources target/android/resources.ap_,
#     with the assets/ of the app, of the main AARs and of the plain runtime jars (as Android's packager does)
#  4. writes com/android/tools/test_config.properties, which Robolectric 4.18.1 reads from the test class path
# Needs: bash, sed, grep, the JDK's jar, and Debian's packages aapt and android-framework-res.
# Usage: android-prep.sh <basedir> <builddir>
set -euo pipefail

BASEDIR=${1:?basedir}
BUILD=${2:?builddir}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
OUT="$BUILD/android"
AAR_DIR="$OUT/aar"
ASSETS="$OUT/assets"
GEN="$BUILD/generated-sources/r"
APK="$OUT/resources.ap_"

command -v aapt >/dev/null || { echo "android-prep: aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }
command -v jar >/dev/null || { echo "android-prep: the JDK's jar tool is not on PATH" >&2; exit 1; }

read_list() { # ':'-separated list written by dependency:build-classpath -> one path a line
  [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d'
  return 0
}

# AAR res/ is written for aapt2; rewrite the aapt2-only forms that aapt (v1) rejects
sanitize_res() { # $1 = res dir
  local f
  for f in "$1"/values*/*.xml; do
    [ -f "$f" ] || continue
    # <id name="x"/>  ->  <item type="id" name="x"/>      ("Found tag id where item is expected")
    # <attr format="float" name="android:alpha"/> inside <declare-styleable>: drop the format
    #                                                    ("Attribute "android:alpha" has already been defined")
    sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      "$f"
  done
  # aapt2 lets a file use @id/x before its @+id/x; aapt (v1) does not ("No resource found that matches
  # the given name"): declare on every use
  for f in "$1"/*/*.xml; do
    [ -f "$f" ] || continue
    case "$f" in */values*/*) continue ;; esac
    if grep -q '"@id/' "$f"; then sed -i 's#"@id/#"@+id/#g' "$f"; fi
  done
  return 0
}

unpack() { # $1 = .aar file; prints its unpack dir
  local aar=$1 dir
  dir="$AAR_DIR/$(basename "$1" .aar)"
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -d "$dir/res" ]; then sanitize_res "$dir/res"; fi
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}

copy_classes() { # $1 = unpacked aar dir, $2 = class output dir (a stamp there makes it once per clean)
  local j stamp="$2/META-INF/aar-classes/$(basename "$1")"
  [ -f "$stamp" ] && return 0
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd "$2" && jar xf "$j")
  done
  rm -f "$2/META-INF/MANIFEST.MF"
  mkdir -p "$(dirname "$stamp")"; touch "$stamp"
}

mkdir -p "$AAR_DIR" "$GEN" "$BUILD/classes" "$BUILD/test-classes/com/android/tools"
MAIN_AARS=$(read_list "$OUT/aar-main.txt")   # compile + runtime scope, in Maven's resolution order
ALL_AARS=$(read_list "$OUT/aar-test.txt")    # the same plus test scope

RES_ARGS=()
# the app's other modules share its one resource table
PACKAGES=(com.calvotro.clhaze com.calvotro.clover_app com.calvotro.clover_cloud)
ASSET_DIRS=()
for aar in $ALL_AARS; do
  dir=$(unpack "$aar")
  if grep -qxF "$aar" <<< "$MAIN_AARS"; then
    copy_classes "$dir" "$BUILD/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      RES_ARGS+=(-S "$dir/res")   # earlier -S wins: app first, then libraries in resolution order
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      if [ -n "$pkg" ]; then PACKAGES+=("$pkg"); fi
    fi
    if [ -d "$dir/assets" ]; then ASSET_DIRS+=("$dir/assets"); fi
  else
    copy_classes "$dir" "$BUILD/test-classes"
  fi
done
# a plain jar's assets/ is the app's too (map2d's marker and control images): after the AARs'
for j in $(read_list "$OUT/jar-main.txt"); do
  jar tf "$j" | grep '^assets/.' >/dev/null || continue
  dir="$OUT/jar/$(basename "$j" .jar)"
  if [ ! -d "$dir/assets" ] || [ "$j" -nt "$dir/assets" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$j" assets)
  fi
  ASSET_DIRS+=("$dir/assets")
done

# aapt (v1) takes one assets dir: merge the libraries' (dependencies first) and the app's (last wins)
rm -rf "$ASSETS"; mkdir -p "$ASSETS"
for ((i=${#ASSET_DIRS[@]}-1; i>=0; i--)); do cp -r "${ASSET_DIRS[$i]}/." "$ASSETS/"; done
if [ -d "$APP_ASSETS" ]; then cp -r "$APP_ASSETS/." "$ASSETS/"; fi
ASSET_ARGS=()
if [ -n "$(ls -A "$ASSETS")" ]; then ASSET_ARGS=(-A "$ASSETS"); fi

EXTRA=""
if [ ${#PACKAGES[@]} -gt 0 ]; then EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -); fi

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$APP_RES" "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" \
  -F "$APK"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
EOF
echo "android-prep: $APP_PKG linked with the res/ of ${#PACKAGES[@]} AARs; R also for: ${EXTRA:-none}"
