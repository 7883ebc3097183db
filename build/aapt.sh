#!/usr/bin/env bash
# Invoked by exec-maven-plugin in generate-sources (after dependency:copy-dependencies put the .aar files in target/aars).
# 1. unzips every .aar, copies its classes.jar (+ libs/*.jar) contents into target/classes (main AARs)
#    or target/test-classes (test-only AARs) so javac and surefire see them;
# 2. runs aapt v1 once: R.java for the app and every AAR package with resources,
#    plus target/resources.ap_ (resources.arsc + compiled xml + manifest) for Robolectric;
# 3. writes com/android/tools/test_config.properties onto the test class path.
set -euo pipefail
BASE="$1"
T="$BASE/target"
GEN="$T/generated-sources/r"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APK="$T/resources.ap_"

rm -rf "$GEN"
mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

extract_jars() { # $1 = unpacked aar dir, $2 = destination class dir
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd "$2" && jar xf "$j")
  done
}

# unzip each copied .aar into a folder of its own
unpack_all() { # $1 = folder holding *.aar files
  local a
  [ -d "$1" ] || return 0
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    rm -rf "${a%.aar}"; mkdir -p "${a%.aar}"
    (cd "${a%.aar}" && jar xf "$a")
  done
}
unpack_all "$T/aars/main"
unpack_all "$T/aars/test"

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$T"/aars/main/*/; do
  d="${d%/}"
  extract_jars "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
if [ -d "$T/aars/test" ]; then
  for d in "$T"/aars/test/*/; do extract_jars "${d%/}" "$T/test-classes"; done
fi

EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$APK"
{ set +x; } 2>/dev/null

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=com.vellalia.tiu
PROPS
