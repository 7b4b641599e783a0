#!/usr/bin/env bash
# Run by pom.xml before compiling: unpacks each AAR in target/aars into its own folder, puts the
# support library's classes into target/classes, makes R for the app and each AAR with Debian's
# aapt (and target/resources.ap_ for Robolectric), and compiles R into target/classes.
# The androidx.test AARs only give their classes.jar to surefire.
set -euo pipefail
classes=target/classes
mkdir -p $classes target/gen
res=()
packages=()
for aar in target/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  case ${aar##*/} in androidx.test.*) continue ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $classes -x 'META-INF/*'; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J target/gen -F target/resources.ap_ --extra-packages "$extra"
javac -nowarn -d $classes $(find target/gen -name R.java)
