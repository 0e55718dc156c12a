/*
 * Stand-in (library replacement): an image as the JSON actions API shows it; RHPActions.toJson
 * writes its fields.
 */
package oracle.cluster.impl.gridhome.apis.actions.image;

import java.util.List;

public class ImageImpl
{
    private String imageName;
    private String owner;
    private String clientName;
    private List<String> roles;
    private String parentImageName;
    private String homePath;
    private String imageState;
    private Integer imageSize;
    private String imageTypeName;
    private String version;
    private String groupsConfigured;
    private String platformName;
    private List<String> patches;
    private Boolean nonRollingPatch;
    private Boolean complete;
    private List<String> templatesWithDataFiles;
    private List<String> templatesWithoutDataFiles;

    public ImageImpl()
    {
    }

    public ImageImpl(String imageName)
    {
        this.imageName = imageName;
    }

    public void setImageName(String imageName)
    {
        this.imageName = imageName;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    public void setClientName(String clientName)
    {
        this.clientName = clientName;
    }

    public void setRolesAsStr(List<String> roles)
    {
        this.roles = roles;
    }

    public void setParentImageName(String parentImageName)
    {
        this.parentImageName = parentImageName;
    }

    public void setHomePath(String homePath)
    {
        this.homePath = homePath;
    }

    public void setImageState(String imageState)
    {
        this.imageState = imageState;
    }

    public void setImageSize(int imageSize)
    {
        this.imageSize = imageSize;
    }

    public void setImageTypeName(String imageTypeName)
    {
        this.imageTypeName = imageTypeName;
    }

    public void setVersionStr(String version)
    {
        this.version = version;
    }

    public void setGroupsConfigured(String groupsConfigured)
    {
        this.groupsConfigured = groupsConfigured;
    }

    public void setPlatformName(String platformName)
    {
        this.platformName = platformName;
    }

    public void setPatchesList(List<String> patches)
    {
        this.patches = patches;
    }

    public void setNonRollingPatch(boolean nonRollingPatch)
    {
        this.nonRollingPatch = nonRollingPatch;
    }

    public void setComplete(boolean complete)
    {
        this.complete = complete;
    }

    public void setTemplateWithDataFiles(List<String> templates)
    {
        this.templatesWithDataFiles = templates;
    }

    public void setTemplateWithoutDataFiles(List<String> templates)
    {
        this.templatesWithoutDataFiles = templates;
    }
}
