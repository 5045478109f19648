#!/usr/bin/env python3
"""Recomputes left-out.txt: the source files that the normal build leaves out.

Starts from every file under src/main/java and stubs/ (the A.2.java-style pieces stay out), builds, drops each file
that fails (Kotlin first: a Kotlin error stops the Java pass) together with every file that names a class of
one dropped, and repeats until what is left compiles; so a file stays out when it fails or reaches one that
does. Usage: tools/left-out.py [BUILD_DIR]  (default target/left-out)
(tools/left-out.py --users-of < FILES prints those files and all that reach them.)
"""
import os, re, subprocess, sys

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
build = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 and sys.argv[1] != '--users-of' else 'target/left-out')
piece = re.compile(r'\.\d+\.(java|kt)$')
error = re.compile(r'^\[ERROR\] ' + re.escape(build) + r'/build-src/(\S+?\.(?:java|kt))(?::\[|: \()')

texts = {}
for root in ('src/main/java', 'stubs'):
    for r, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                path = os.path.join(r, f)
                texts[os.path.relpath(path, root)] = open(path, encoding='utf-8', errors='replace').read()
out = {f for f in texts if piece.search(f)}


def users():
    """For each file, the files that name one of its classes: by import, by full name, or from its package."""
    by_package, names = {}, {}
    for f in texts:
        package = os.path.dirname(f).replace('/', '.')
        by_package.setdefault(package, []).append(f)
        names[f] = (package, re.sub(r'\.(java|kt)$', '', os.path.basename(f)))
    heads, prefixes = {}, {}
    for f, t in texts.items():
        tokens = set(re.findall(r'[\w.]+', t))
        heads[f] = {w.split('.')[0] for w in tokens}
        prefixes[f] = {w[:i] for w in tokens for i in [m.start() for m in re.finditer(r'\.', w)] + [len(w)]}
    result = {}
    for f, (package, name) in names.items():
        full = package + '.' + name
        result[f] = ({g for g in by_package[package] if name in heads[g]}
                     | {g for g in texts if full in prefixes[g]}) - {f}
    return result


def closure(files, used_by):
    todo, seen = list(files), set(files)
    while todo:
        for g in used_by.get(todo.pop(), ()):
            if g not in seen:
                seen.add(g)
                todo.append(g)
    return seen


used_by = users()
if sys.argv[1:2] == ['--users-of']:
    # For tools/whole-tree.sh: the files named on standard input and every file that reaches them.
    print('\n'.join(sorted(closure(set(sys.stdin.read().split()), used_by))))
    sys.exit()
for round in range(1, 100):
    with open('left-out.txt', 'w') as f:
        f.write(''.join(p + '\n' for p in sorted(out)))
    log = subprocess.run(['mvn', '-B', '-Dbuild.dir=' + build, '-Djava.failOnError=false', 'compile'],
                         capture_output=True, text=True).stdout
    with open(os.path.join(build, f'round-{round}.log'), 'w') as f:
        f.write(log)
    failed = {m.group(1) for m in map(error.match, log.splitlines()) if m}
    if failed & out:
        sys.exit('files on the list were built: ' + ' '.join(sorted(failed & out)))
    print(f'round {round}: {len(failed)} more files fail', flush=True)
    if not failed:
        if 'BUILD FAILURE' in log:
            sys.exit('the build fails, but in no source file:\n' + log[-3000:])
        break
    out |= closure(failed, used_by)
print(f'{len(out)} of {len(texts)} files left out')
