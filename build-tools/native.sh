#!/bin/bash
# Builds the app's own native cores from src/main/c: each <name>.c becomes lib<name>.so in
# target/classes/<JNA resource prefix>/, where JNA's Native.register finds it on the class path.
# Also builds the stand-ins for vendor JNI libraries from stubs/native into <target>/native, the
# java.library.path of the tests (liblua_v1_0_2 only where Debian's liblua5.4-dev is installed).
# Usage: native.sh <project.basedir> <project.build.directory>
set -euo pipefail
BASE=$1 TARGET=$2
case "$(uname -m)" in
  x86_64|amd64) PREFIX=linux-x86-64 ;;
  aarch64|arm64) PREFIX=linux-aarch64 ;;
  *) PREFIX=linux-$(uname -m) ;;
esac
OUT="$TARGET/classes/$PREFIX"
mkdir -p "$OUT"
for c in "$BASE"/src/main/c/*.c; do
  so="$OUT/lib$(basename "${c%.c}").so"
  if [ ! -e "$so" ] || [ "$c" -nt "$so" ]; then
    gcc -O2 -Wall -Wno-unused-parameter -shared -fPIC -o "$so" "$c" -lm -lpthread
  fi
done

JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$TARGET/native"
for c in "$BASE"/stubs/native/*.c; do
  so="$TARGET/native/lib$(basename "${c%.c}").so" libs=()
  if [[ $c == */lua_v1_0_2.c ]]; then
    pkg-config --exists lua5.4 2>/dev/null || { echo "native.sh: no liblua5.4-dev, skipping $so" >&2; continue; }
    libs=($(pkg-config --cflags --libs lua5.4))
  fi
  if [ ! -e "$so" ] || [ "$c" -nt "$so" ] || [ "$BASE/stubs/native/stand_in.h" -nt "$so" ]; then
    gcc -O2 -Wall -Wno-unused-parameter -Wno-unused-function -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
      -o "$so" "$c" "${libs[@]}"
  fi
done
