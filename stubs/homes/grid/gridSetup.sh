#!/bin/sh
# Stand-in (host program): the installer of this grid home's cluster configuration,
# gridSetup.sh -silent -responseFile <file> [...]. The stand-ins keep the cluster's state
# themselves; it checks that the response file it is given is there.
while [ $# -gt 0 ]; do
  if [ "$1" = "-responseFile" ]; then
    [ -f "$2" ] || { echo "gridSetup: response file $2 not found" >&2; exit 1; }
  fi
  shift
done
exit 0
