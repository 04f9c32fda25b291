#!/usr/bin/env python3
"""Finds the files that don't compile yet and writes them, each with a reason, to build/left-out.txt.
  left-out.py seed   files that import a class that exists nowhere (not in the tree, not on the class path)
  left-out.py loop   compiles (mvn -o compile) and leaves out each file the compilers reject, and the files that
                     import a class declared only in left-out files, until the rest compiles
Files already on the list stay on it; take a file off the list by hand once its gaps are filled."""
import os, re, shutil, subprocess, sys, zipfile, glob
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
LIST = os.environ.get('LEFT_OUT', os.path.join(ROOT, 'build/left-out.txt'))   # mvn -Dleft.out
M2 = os.path.expanduser('~/.m2/repository')
BUILD = os.environ.get('BUILD_DIR', os.path.join(ROOT, 'target'))   # mvn -Dbuild.dir

def read_list():
    d = {}
    if os.path.exists(LIST):
        for line in open(LIST):
            line = line.rstrip('\n')
            if not line.strip() or line.startswith('#'): continue
            p, _, why = line.partition('\t')
            d[p.strip()] = why.strip()
    return d

def write_list(d):
    with open(LIST, 'w') as f:
        f.write('# Files under src/main/java that the build leaves out for now (path, tab, why). build/left-out.py keeps it.\n')
        for p in sorted(d): f.write(f'{p}\t{d[p]}\n')

def all_files():
    out = []
    for dp, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith(('.kt', '.java')): out.append(os.path.relpath(os.path.join(dp, f), SRC))
    return sorted(out)

PKG = re.compile(r'^\s*package\s+([\w.]+)', re.M)
IMP = re.compile(r'^\s*import\s+(static\s+)?([\w.]+)(\s+as\s+\w+)?\s*;?\s*$', re.M)
DECL = re.compile(r'^(?:(?:public|internal|private|protected|final|abstract|open|sealed|data|enum|annotation|value|inline|static|strictfp|fun)\s+)*(?:class|interface|object|enum|@interface|record)\s+(\w+)', re.M)
TOPFUN = re.compile(r'^(?:(?:public|internal|private|inline|suspend|operator|infix|tailrec|const|@\w+(?:\([^)]*\))?)\s+)*(?:fun|val|var|typealias)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)', re.M)

def scan(files):
    info = {}
    for p in files:
        t = open(os.path.join(SRC, p), encoding='utf-8', errors='replace').read()
        m = PKG.search(t); pkg = m.group(1) if m else ''
        decl = set(DECL.findall(t))
        if p.endswith('.java'): decl.add(os.path.basename(p)[:-5])
        else: decl |= set(TOPFUN.findall(t)) | {os.path.basename(p)[:-3].replace('.', '_') + 'Kt'}
        info[p] = (pkg, decl, [m.group(2) for m in IMP.finditer(t)])
    return info

def classpath_names():
    names = set()
    jars = glob.glob(os.path.join(M2, 'org/robolectric/android-all/15-robolectric-14663667-2/*.jar'))
    for line in open(os.path.join(ROOT, 'build/deps.txt')):
        g, a, v, ext = line.strip().split(':')
        if ext == 'jar': jars.append(f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.jar")
    jars.append(f"{M2}/org/jetbrains/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar")
    for j in jars:
        if not os.path.exists(j): continue
        for n in zipfile.ZipFile(j).namelist():
            if n.endswith('.class'): names.add(n[:-6].replace('/', '.').replace('$', '.'))
    cdir = os.path.join(BUILD, 'classes')
    for dp, _, fs in os.walk(cdir):
        for f in fs:
            if f.endswith('.class'):
                names.add(os.path.relpath(os.path.join(dp, f), cdir)[:-6].replace('/', '.').replace('$', '.'))
    pkgs = {n.rsplit('.', 1)[0] for n in names}
    kt_pkgs = {n.rsplit('.', 1)[0] for n in names if n.endswith('Kt')}
    for line in open(os.path.join(ROOT, 'build/r-packages.txt')):
        line = line.split('#')[0].strip()
        if line: names.add(line + '.R')
    names.add('com.fentavel.valrevik.R')
    return names, pkgs, kt_pkgs

def java_jdk_ok(imp): return imp.startswith(('java.', 'javax.', 'sun.', 'jdk.'))

def propagate(d, info, extra_missing=None):
    """leaves out files that import a name declared only by left-out files (or nowhere)"""
    changed = True
    while changed:
        changed = False
        declared_in = {}
        for p, (pkg, decl, _) in info.items():
            if p in d: continue
            for n in decl: declared_in.setdefault(pkg + '.' + n, p)
        left_decl = {}
        for p in d:
            if p not in info: continue
            pkg, decl, _ = info[p]
            for n in decl:
                fq = pkg + '.' + n
                if fq not in declared_in: left_decl[fq] = p
        for p, (pkg, decl, imps) in info.items():
            if p in d: continue
            for imp in imps:
                if imp in left_decl:
                    d[p] = f'imports {imp}, which is only in left-out {left_decl[imp]}'; changed = True; break

def seed():
    d = read_list(); files = all_files(); info = scan(files)
    names, cpkgs, kt_pkgs = classpath_names()
    declared = {pkg + '.' + n for (pkg, decl, _) in info.values() for n in decl}
    tree_pkgs = {pkg for (pkg, _, _) in info.values()}
    for p, (pkg, decl, imps) in info.items():
        if p in d: continue
        for imp in imps:
            if java_jdk_ok(imp) or imp in declared or imp in names: continue
            parts = imp.split('.')
            # a nested class or a member import: good when an outer name resolves
            if any('.'.join(parts[:i]) in names or '.'.join(parts[:i]) in declared for i in range(2, len(parts))): continue
            last = parts[-1]
            if '.'.join(parts[:-1]) in kt_pkgs: continue   # may be a top-level function of a library
            if last[:1].islower() or last.isupper():   # a top-level function, property or constant
                pk = '.'.join(parts[:-1])
                if pk in cpkgs: continue
                if pk in tree_pkgs and not any(last in info[q][1] for q in info if info[q][0] == pk): 
                    d[p] = f'imports {imp}, which no file or library holds'; break
                if pk not in tree_pkgs:
                    d[p] = f'imports {imp}, which no file or library holds'; break
                continue
            d[p] = f'imports {imp}, which no file or library holds'; break
    propagate(d, info)
    write_list(d); print(len(d), 'of', len(files), 'left out')

ERR_KT = re.compile(r'^\[ERROR\] (?:e: )?file://(\S+?\.kt):(\d+):(\d+) (.*)$')
ERR_KT2 = re.compile(r'^e: file://(\S+?\.kt):(\d+):(\d+) (.*)$')
ERR_JAVA = re.compile(r'^\[ERROR\] (\S+?\.java):\[(\d+),(\d+)\] (.*)$')

def loop():
    d = read_list(); files = all_files(); info = scan(files)
    it = 0
    while True:
        it += 1
        write_list(d)
        # classes of an earlier pass would let a file that needs a now left-out class seem to compile
        for sub in ('classes', 'aar'): shutil.rmtree(os.path.join(BUILD, sub), ignore_errors=True)
        r = subprocess.run(['mvn', '-B', 'compile', '-Dkotlin.compiler.daemon=false', '-Dbuild.dir=' + BUILD, '-Dleft.out=' + LIST], cwd=ROOT, capture_output=True, text=True)
        out = r.stdout + r.stderr
        os.makedirs(BUILD, exist_ok=True); open(os.path.join(BUILD, 'left-out-last.log'), 'w').write(out)
        new = {}
        for line in out.splitlines():
            m = ERR_KT.match(line) or ERR_KT2.match(line) or ERR_JAVA.match(line)
            if not m: continue
            path = m.group(1)
            if not path.startswith(BUILD + '/src/'): continue
            rel = path[len(BUILD) + 5:]
            if rel not in info: continue   # R.java or stubs
            new.setdefault(rel, m.group(4).strip()[:200])
        print(f'pass {it}: rc={r.returncode}, {len(new)} files rejected', flush=True)
        if r.returncode == 0 and not new: break
        if not new:
            print(out[-4000:]); sys.exit('compile failed with no file to leave out')
        for p, why in new.items(): d[p] = 'does not compile: ' + why
        propagate(d, info)
    write_list(d); print(len(d), 'of', len(files), 'left out')

if __name__ == '__main__':
    {'seed': seed, 'loop': loop}[sys.argv[1]]()
