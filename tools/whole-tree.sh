#!/usr/bin/env bash
# Compiles the whole tree, whatever left-out.txt says (all but the A.2.java-style pieces), and prints
# what still fails: Kotlin first (a Kotlin error stops Maven's Java pass, so Java then runs on its own,
# and its errors include those that the missing Kotlin classes cause).
# Usage: tools/whole-tree.sh [BUILD_DIR]   Give a folder of your own when others build at the same time.
# Writes BUILD_DIR/errors.txt (one error a line, paths relative to src/main/java) and prints the error
# count for each file.
set -u
cd "$(dirname "$0")/.."
dir=$(realpath -m "${1:-target/whole}")
mkdir -p "$dir"
mvn -B -Pwhole -Dbuild.dir="$dir" compile > "$dir/build.log" 2>&1
if grep -q 'kotlin-maven-plugin.*(compile) on project' "$dir/build.log"; then
  mvn -B -Pwhole -Dbuild.dir="$dir" build-helper:add-source@add-r compiler:compile >> "$dir/build.log" 2>&1
fi
grep -E '^\[ERROR\] .*(aapt|BuildException|Failed to execute goal org.apache.maven.plugins:maven-(antrun|dependency))' "$dir/build.log" | head -5
grep -E '^\[(ERROR|WARNING)\] /.*(\.kt: \(|\.java:\[)' "$dir/build.log" | sed -E "s#^\[(ERROR|WARNING)\] ##; s#^$dir/build-src/##; s#^$(pwd)/##" | sort -u > "$dir/errors.txt"
sed -E 's#(\.(java|kt))(: \(|:\[).*#\1#' "$dir/errors.txt" | sort | uniq -c | sort -k2
echo "$(wc -l < "$dir/errors.txt") errors in $(sed -E 's#(\.(java|kt))(: \(|:\[).*#\1#' "$dir/errors.txt" | sort -u | wc -l) files; all in $dir/errors.txt"
