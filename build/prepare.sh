#!/usr/bin/env bash
# Build step run by Maven in the initialize phase (see pom.xml):
#  1. unpacks the AARs that maven-dependency-plugin copied (target/aars: runtime, target/aars-test: all scopes),
#     puts their classes on the compile (or test) class path, and mends what Debian's aapt v1 can't read;
#  2. runs aapt: R.java for the app and every package that the code reads R from, and target/resources.ap_
#     (with src/main/assets);
#  3. first copies the sources that the build compiles (all of src/main/java less build/left-out.txt) to target/src.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}   # the build directory (pom.xml passes ${project.build.directory})
LIST=${2:-build/left-out.txt}   # the left-out list (pom.xml passes ${left.out})
mkdir -p $T/aar $T/classes $T/test-classes
unpack() { # aar dir, classes dir
  local aar=$1 out=$2 name
  name=$(basename "$aar" .aar)
  [ -d "$T/aar/$name" ] && return 0
  mkdir -p "$T/aar/$name"
  unzip -q -o "$aar" -d "$T/aar/$name"
  [ -f "$T/aar/$name/classes.jar" ] && unzip -q -o "$T/aar/$name/classes.jar" -d "$out"
  for j in "$T/aar/$name"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
  if [ -d "$T/aar/$name/res" ]; then
    find "$T/aar/$name/res" -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
    find "$T/aar/$name/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    python3 build/fix-res.py "$T/aar/$name/res"
  fi
  return 0
}
# AARs whose POM Maven can't read (build/fetched-aars.txt): fetched without their POM
grep -v '^#' build/fetched-aars.txt | grep . | while IFS=: read -r g a v e; do
  f=~/.m2/repository/${g//.//}/$a/$v/$a-$v.$e
  if [ ! -f "$f" ]; then   # dependency:get reads the POM too, so the file comes straight from Maven Central
    mkdir -p "$(dirname "$f")"
    curl -sSfL -o "$f" "https://repo.maven.apache.org/maven2/${g//.//}/$a/$v/$a-$v.$e"
  fi
  cp "$f" "$T/aars/$a-$v.$e"
done
for a in $T/aars/*.aar; do [ -f "$a" ] && unpack "$a" $T/classes; done
for a in $T/aars-test/*.aar; do
  [ -f "$a" ] || continue
  [ -f "$T/aars/$(basename "$a")" ] || unpack "$a" $T/test-classes
done
# sources: everything under src/main/java except the files that build/left-out.txt names
rm -rf $T/src && mkdir -p $T/src
sed -e 's/[[:space:]].*//' -e '/^#/d' -e '/^$/d' "$LIST" > $T/left-out.paths
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) > $T/all.paths
sort -u $T/left-out.paths | comm -23 $T/all.paths - > $T/included.paths
(cd src/main/java && tar cf - -T "$(realpath $T/included.paths)") | (cd $T/src && tar xf -)
[ -d stubs ] && cp -r stubs/. $T/src/ || true
# R: the app's package and every package whose code names R (imported, or its own package's R)
pkgs=$(sed -e 's/#.*//' build/r-packages.txt | tr -s ' \n' '\n' | grep . | grep -vx com.fentavel.valrevik || true)
libres=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] || continue
  [ -f "$d/AndroidManifest.xml" ] || continue
  libres+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="$pkgs"$'\n'"$p"
done
for d in $T/aar/*/; do
  [ -f "$d/R.txt" ] && [ ! -d "$d/res" ] && [ -s "$d/R.txt" ] && {
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); [ -n "$p" ] && pkgs="$pkgs"$'\n'"$p"; }
done
extra=$(echo "$pkgs" | grep . | sort -u | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/src -F $T/resources.ap_ \
  --extra-packages "$extra"
# the native library stand-in that the app loads at start (stubs/native), on java.library.path in tests
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p $T/native && gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" -o $T/native/libuniso.so stubs/native/uniso.c -lm
# the terrain SDK's native library (pfunistellar) is the same stand-in
cp $T/native/libuniso.so $T/native/libpfunistellar.so
# the telescope link's native sockets (unilib, the UniN calls) handed on to Debian's libzmq
gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" -o $T/native/libunilib.so stubs/native/unilib.c -lzmq
# the sky map renderer's plain stand-in (smr_jni: camera, pan/pinch/fling and projection; draws nothing)
gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" -o $T/native/libsmr_jni.so stubs/native/smr_jni.c -lm
echo "prepare: $(wc -l < $T/included.paths) of $(wc -l < $T/all.paths) source files in the build"
