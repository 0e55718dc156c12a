package oracle.gridhome.upgrade;

import java.util.Collections;

import oracle.gridhome.impl.repository18.AuditFactoryImpl;
import oracle.gridhome.impl.repository18.AuditImpl;
import oracle.gridhome.impl.repository18.ImageImpl;
import oracle.gridhome.impl.repository18.ImageSeriesImpl;
import oracle.gridhome.impl.repository18.ImageTypeImpl;
import oracle.gridhome.impl.repository18.OSUserImpl;
import oracle.gridhome.impl.repository18.SiteImpl;
import oracle.gridhome.impl.repository18.WorkingCopyImpl;
import oracle.gridhome.repository18.AuditFactory;
import oracle.gridhome.repository18.GHSPersistence;
import oracle.gridhome.repository18.ImageFactory;
import oracle.gridhome.repository18.ImageSeriesFactory;
import oracle.gridhome.repository18.ImageTypeFactory;
import oracle.gridhome.repository18.OSUserFactory;
import oracle.gridhome.repository18.Repository;
import oracle.gridhome.repository18.RepositoryFactory;
import oracle.gridhome.repository18.Role;
import oracle.gridhome.repository18.RoleFactory;
import oracle.gridhome.repository18.SiteFactory;
import oracle.gridhome.repository18.WorkingCopyFactory;

/**
 * Stores a role, user, image (of a built-in image type), series, site and working copy in layout
 * 18, with the audit limit record that the layout's repository always holds.
 */
final class Layout18
{
    static void store(String v) throws Exception
    {
        Repository rep = RepositoryFactory.getInstance(GHSPersistence.getPersistenceName(),
                                                       GHSPersistence.getPersistenceProperties()).getRepository();
        AuditImpl limit = (AuditImpl) AuditFactory.getInstance(rep).buildAudit("limit" + v);
        limit.setOperation(AuditFactoryImpl.LIMIT_OPERATION);
        AuditFactory.getInstance(rep).store(limit);
        Role role = RoleFactory.getInstance(rep).buildRole("ROLE" + v);
        RoleFactory.getInstance(rep).storeRole(role);
        OSUserImpl user = (OSUserImpl) OSUserFactory.getInstance(rep).buildUser("user" + v);
        user.setRoles(Collections.singletonList(role));
        OSUserFactory.getInstance(rep).storeUser(user);
        ImageTypeImpl type = (ImageTypeImpl) ImageTypeFactory.getInstance(rep).buildImageType("SOFTWARE");
        type.setBaseImageType("SOFTWARE");
        ImageTypeFactory.getInstance(rep).storeImageType(type);
        ImageImpl image = (ImageImpl) ImageFactory.getInstance(rep).buildImage("img" + v);
        image.setOwner(user);
        image.setImageType(type);
        image.setImageState("PUBLISHED");
        ImageFactory.getInstance(rep).storeImage(image);
        ImageSeriesImpl series = (ImageSeriesImpl) ImageSeriesFactory.getInstance(rep).buildImageSeries("series" + v);
        series.setOwner(user);
        series.setImages(Collections.singletonList(image));
        ImageSeriesFactory.getInstance(rep).storeImageSeries(series);
        SiteImpl site = (SiteImpl) SiteFactory.getInstance(rep).buildSite("SITE" + v);
        site.setSiteType("GHC");
        site.setSiteAccessType("DIRECT");
        SiteFactory.getInstance(rep).storeSite(site);
        WorkingCopyImpl wc = (WorkingCopyImpl) WorkingCopyFactory.getInstance(rep).buildWorkingCopy("wc" + v);
        wc.setOwner(user);
        wc.setSiteName("SITE" + v);
        wc.setImageName("img" + v);
        wc.setStorageType("LOCAL");
        wc.setCmdLineStorageType("LOCAL");
        WorkingCopyFactory.getInstance(rep).storeWorkingCopy(wc);
    }
}
