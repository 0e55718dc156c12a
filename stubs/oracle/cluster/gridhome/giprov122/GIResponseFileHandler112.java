/*
 * Stand-in (library replacement): the response file handler for cluster software of this release
 * (see GIResponseFileHandler).
 */
package oracle.cluster.gridhome.giprov122;

import oracle.cluster.gridhome.giprov.GIResponseFileHandler;
import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;

public class GIResponseFileHandler112 extends GIResponseFileHandler
{
    public GIResponseFileHandler112(String file, boolean isTemplate)
        throws GIResponseFileHandlerException
    {
        super(file, isTemplate);
    }

    public GIResponseFileHandler112(String responseFile, String templateFile)
        throws GIResponseFileHandlerException
    {
        super(responseFile, templateFile);
    }
}
