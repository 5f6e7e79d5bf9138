#!/usr/bin/env bash
# Android resource step for the Maven build (run by exec-maven-plugin in generate-sources).
#  1. unpacks every resolved AAR (lists written by dependency:build-classpath, in Maven's
#     resolution order) and merges its classes.jar (+ libs/*.jar) into target/classes
#     (test-scope AARs: target/test-classes) so that kotlinc, javac and surefire all see them;
#  2. runs aapt: R.java for the app package + target/resources.ap_ (app res, all library res as
#     overlays, assets); then an R.java per library package from the library's R.txt;
#  3. writes com/android/tools/test_config.properties for Robolectric's binary resource mode
#     (Robolectric 4.18.1 reads exactly android_merged_manifest, android_resource_apk and
#     android_custom_package; assets travel inside the .ap_ via aapt -A).
# Needs: bash, unzip, aapt (Debian: apt-get install aapt android-framework-res unzip).
set -euo pipefail

: "${BASEDIR:?}" "${BUILD_DIR:?}" "${AAR_DIR:?}" "${R_DIR:?}" "${APP_PACKAGE:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
AP_=$BUILD_DIR/resources.ap_
ROBO_DIR=$BUILD_DIR/generated-test-resources/robolectric/com/android/tools

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

res_args=()
packages=()

# AARs are built by aapt2, which accepts two things aapt 1 rejects:
#   <id name="x"/>                                   -> <item type="id" name="x"/>
#   <attr format="float" name="android:alpha"/> in a declare-styleable ("already defined")
#                                                    -> <attr name="android:alpha"/>
#   "@id/x" used before the "@+id/x" that defines it (forward reference in a layout)
#                                                    -> "@+id/x" (same id, created on first use)
fix_res_for_aapt1() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

# unpack_aars <list file> <classes dir> <collect resources: yes|no>
unpack_aars() {
  local list=$1 classes=$2 collect=$3 aar name dir jar pkg
  [ -s "$list" ] || return 0
  mkdir -p "$classes"
  IFS=: read -r -a aars < "$list" || true   # file has no trailing newline
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    # the test list (includeScope=test) repeats the main AARs: only take the test-only ones
    if [ "$collect" = no ] && grep -qF "$aar" "$AAR_DIR/main.list"; then continue; fi
    name=$(basename "$aar" .aar)
    dir=$AAR_DIR/$(basename "$list" .list)/$name
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      if [ -d "$dir/res" ]; then fix_res_for_aapt1 "$dir/res"; fi
      touch "$dir/.unpacked"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    rm -f "$classes/META-INF/MANIFEST.MF"
    if [ "$collect" = yes ]; then
      if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
      if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
        if [ -n "$pkg" ]; then packages+=("$pkg=$dir/R.txt"); fi
      fi
    fi
  done
}

unpack_aars "$AAR_DIR/main.list" "$BUILD_DIR/classes" yes
# material-calendarview, slidinguppanel and picasso, jetified by the antrun step
ls "$BUILD_DIR"/jet/out/*.aar | paste -sd: > "$AAR_DIR/jet.list"
unpack_aars "$AAR_DIR/jet.list" "$BUILD_DIR/classes" yes
unpack_aars "$AAR_DIR/test.list" "$BUILD_DIR/test-classes" no

# aapt: app res first (wins), libraries after it as auto-added overlays, in resolution order.
# Writes the app's R.java (all resources, final ids) and the full symbol table R.txt.
rm -rf "$R_DIR" "$BUILD_DIR/aapt" && mkdir -p "$R_DIR" "$BUILD_DIR/aapt"
asset_args=()
if [ -d "$ASSETS" ]; then asset_args=(-A "$ASSETS"); fi
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$RES" "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$R_DIR" \
  --output-text-symbols "$BUILD_DIR/aapt" \
  -F "$AP_"

# Library R classes (their classes.jar reference <lib package>.R.* fields, which the AAR doesn't
# ship). Like AGP: only the symbols in the library's own R.txt, with the app's final ids.
# (aapt --extra-packages would also work, but writes the *whole* table for every package:
#  26 x 36k lines here, +7 s of javac.)
gen_lib_r() { # <package> <library R.txt>
  local out=$R_DIR/${1//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$1" '
    FNR == NR { v = $4; for (i = 5; i <= NF; i++) v = v " " $i; val[$2 " " $3] = v; jt[$2 " " $3] = $1; next }
    { k = $2 " " $3
      if (!(k in val)) { missing++; next }   # e.g. appcompat 1.2 drawables gone in 1.3.1
      if (!($2 in seen)) { seen[$2] = 1; types[++nt] = $2 }
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 1; i <= nt; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
          print "}"
          if (missing) printf "  %s: %d symbols of its R.txt no longer exist (skipped)\n", pkg, missing > "/dev/stderr" }' \
    "$BUILD_DIR/aapt/R.txt" "$2" > "$out"
}
for entry in "${packages[@]}"; do gen_lib_r "${entry%%=*}" "${entry#*=}"; done

mkdir -p "$ROBO_DIR"
cat > "$ROBO_DIR/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$AP_
android_custom_package=$APP_PACKAGE
EOF
echo "android-resources: ${#packages[@]} library R packages, $(( ${#res_args[@]} / 2 )) library res dirs -> $AP_"
