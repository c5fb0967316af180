#!/bin/bash
# Builds the app's own native cores from src/main/c: each <name>.c becomes lib<name>.so in
# target/classes/<JNA resource prefix>/, where JNA's Native.register finds it on the class path.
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
