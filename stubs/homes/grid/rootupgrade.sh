#!/bin/sh
# Stand-in (host program): the root script that upgrades the cluster stack of this node to the
# grid home it lies in. The stand-ins move the stack's home and restart the stack, the container
# of the node with it (oracle.cluster.impl.adminhelper.SrvmHelper, execCmd): it reports the node
# and the home.
echo "rootupgrade.sh: the stack of $(hostname) runs from $(dirname "$0")"
