#!/usr/bin/env python3
"""Writes the flat dependency list of pom.xml (between the DEPS markers) from build/deps.txt,
which ../shared/tools/resolve.py build/roots.txt prints (g:a:v:ext, the closure as Gradle resolves it)."""
import re, sys, os
here = os.path.dirname(os.path.abspath(__file__))
skip = {('org.jetbrains.kotlin', 'kotlin-stdlib'), ('org.jetbrains.kotlin', 'kotlin-stdlib-jdk7'),
        ('org.jetbrains.kotlin', 'kotlin-stdlib-jdk8'), ('org.jetbrains', 'annotations')}
fetched = {tuple(l.split(':')[:2]) for l in open(os.path.join(here, 'fetched-aars.txt')) if l.strip() and not l.startswith('#')}
out = []
for line in open(os.path.join(here, 'deps.txt')):
    g, a, v, ext = line.strip().split(':')
    if (g, a) in skip or (g, a) in fetched or ext in ('None', 'missing'):
        continue
    out.append(f"""    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{ext}</type>
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>""")
pom = open(os.path.join(here, '..', 'pom.xml')).read()
pom = re.sub(r'(<!-- DEPS -->\n).*?(\s*<!-- /DEPS -->)', lambda m: m.group(1) + '\n'.join(out) + m.group(2), pom, flags=re.S)
open(os.path.join(here, '..', 'pom.xml'), 'w').write(pom)
print(len(out), 'dependencies')
