/*
 * Stand-in (library replacement): command-line option names, each "-" and the option's display
 * string (GridHomeOption).
 */
package oracle.cluster.gridhome.ghctl;

import oracle.cluster.gridhome.client.GridHomeOption;

public final class OptConstants
{
    public static final String EVAL_OPTION = "-" + GridHomeOption.EVAL.toString();

    private OptConstants()
    {
    }
}
