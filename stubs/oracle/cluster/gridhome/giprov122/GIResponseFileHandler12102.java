/*
 * Stand-in (library replacement): the response file handler for cluster software of this release
 * (see GIResponseFileHandler).
 */
package oracle.cluster.gridhome.giprov122;

import oracle.cluster.gridhome.giprov.GIResponseFileHandler;
import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;

public class GIResponseFileHandler12102 extends GIResponseFileHandler
{
    public GIResponseFileHandler12102(String file, boolean isTemplate)
        throws GIResponseFileHandlerException
    {
        super(file, isTemplate);
    }

    public GIResponseFileHandler12102(String responseFile, String templateFile)
        throws GIResponseFileHandlerException
    {
        super(responseFile, templateFile);
    }
}
