#!/usr/bin/env python3
"""Mends, in an unpacked AAR's res/, what Debian's aapt v1 can't read: aapt2 <macro> values (inlined where
they are used) and a format given again on an android: attribute inside a declare-styleable;
an id that a layout names before it is declared (@id/ becomes @+id/); a\nfraction written as a dimen."""
import os, re, sys
res = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros = {}
MAC = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
for p in files:
    t = open(p, encoding='utf-8').read()
    if '<macro' in t:
        macros.update(dict(MAC.findall(t)))
        open(p, 'w', encoding='utf-8').write(MAC.sub('', t))
for p in files:
    t = open(p, encoding='utf-8').read(); o = t
    if macros and '@macro/' in t:
        t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', t)
    t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
    if '/layout' in p or '/xml' in p: t = t.replace('="@id/', '="@+id/')
    if t != o: open(p, 'w', encoding='utf-8').write(t)
