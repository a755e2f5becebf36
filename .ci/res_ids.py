#!/usr/bin/env python3
"""Keeps aapt's resource ids equal to the given R.java.

  res_ids.py public  writes target/public-res/values/public.xml: a <public> line, with R.java's id, for every
                     resource that src/main/res defines, and every id of R.java as an <item type="id">.
  res_ids.py check   compares the R that aapt wrote (target/aapt-r) with the given R.java; exits 1 on a mismatch.
Run from the project's root (Maven does).
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

GIVEN = 'src/main/java/com/galvoro/app/doct/R.java'
RES = 'src/main/res'
CLASS = re.compile(r'public static final class (\w+)\s*\{(.*?)\n\s*\}', re.S)
INT = re.compile(r'public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;')
ARRAY = re.compile(r'public static final int\[\] (\w+)\s*=\s*\{([^}]*)\}')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'bool': 'bool',
              'integer': 'integer', 'plurals': 'plurals', 'drawable': 'drawable'}


def read_r(path):
    ints, arrays = {}, {}
    text = open(path, encoding='utf-8').read()
    for kind, body in CLASS.findall(text):
        for name, value in INT.findall(body):
            ints[(kind, name)] = int(value, 0)
        for name, values in ARRAY.findall(body):
            arrays[(kind, name)] = [int(v, 0) for v in values.replace(' ', '').split(',') if v]
    return ints, arrays


def defined():
    found = set()
    for folder in sorted(os.listdir(RES)):
        kind = folder.split('-')[0]
        for file in sorted(os.listdir(os.path.join(RES, folder))):
            if kind != 'values':
                found.add((kind, file.split('.')[0]))
                continue
            for node in ET.parse(os.path.join(RES, folder, file)).getroot():
                tag = 'drawable' if node.tag == 'item' and node.get('type') == 'drawable' else node.tag
                if tag == 'declare-styleable':
                    found.update(('attr', a.get('name')) for a in node if a.tag == 'attr' and ':' not in a.get('name'))
                elif tag in VALUE_TAGS:
                    found.add((VALUE_TAGS[tag], node.get('name').replace('.', '_')))
    return found


def public():
    ints, _ = read_r(GIVEN)
    names = {(kind, name.replace('.', '_')): (kind, name) for kind, name in ints}
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    missing = []
    for kind, name in sorted(ints):
        if kind == 'id':
            lines.append(f'  <item type="id" name="{name}"/>')
    styles = {}
    for folder in os.listdir(RES):
        if folder.startswith('values'):
            for file in os.listdir(os.path.join(RES, folder)):
                for node in ET.parse(os.path.join(RES, folder, file)).getroot():
                    if node.tag == 'style':
                        styles[node.get('name').replace('.', '_')] = node.get('name')
    for kind, name in sorted(defined() | {k for k in ints if k[0] == 'id'}):
        if (kind, name) not in names or kind == 'styleable':
            missing.append(f'{kind}/{name}')
            continue
        value = ints[names[(kind, name)]]
        shown = styles.get(name, name) if kind == 'style' else name
        lines.append(f'  <public type="{kind}" name="{shown}" id="0x{value:08x}"/>')
    lines.append('</resources>')
    os.makedirs('target/public-res/values', exist_ok=True)
    with open('target/public-res/values/public.xml', 'w', encoding='utf-8') as out:
        out.write('\n'.join(lines) + '\n')
    if missing:
        print('res/ defines resources that R.java lacks: ' + ', '.join(missing))
        return 1
    return 0


def check():
    given_ints, given_arrays = read_r(GIVEN)
    made_ints, made_arrays = read_r('target/aapt-r/R.java')
    bad = [f'{k}/{n}: aapt 0x{v:x}, R.java {given_ints.get((k, n))}'
           for (k, n), v in made_ints.items() if given_ints.get((k, n)) != v]
    bad += [f'styleable/{n}' for (k, n), v in made_arrays.items() if given_arrays.get((k, n)) != v]
    if bad:
        print('aapt ids differ from R.java:\n  ' + '\n  '.join(bad))
        return 1
    return 0


if __name__ == '__main__':
    sys.exit(public() if sys.argv[1] == 'public' else check())
