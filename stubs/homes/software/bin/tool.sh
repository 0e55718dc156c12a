#!/bin/sh
# Stand-in (host program): the one program of a plain software home.
echo hi
