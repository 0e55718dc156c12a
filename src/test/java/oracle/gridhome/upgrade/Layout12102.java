package oracle.gridhome.upgrade;

import java.util.Collections;

import oracle.gridhome.repository12102.GHSPersistence;
import oracle.gridhome.repository12102.ImageFactory;
import oracle.gridhome.repository12102.ImageImpl;
import oracle.gridhome.repository12102.ImageSeriesFactory;
import oracle.gridhome.repository12102.ImageSeriesImpl;
import oracle.gridhome.repository12102.ImageType;
import oracle.gridhome.repository12102.OSUserFactory;
import oracle.gridhome.repository12102.OSUserImpl;
import oracle.gridhome.repository12102.Repository;
import oracle.gridhome.repository12102.RepositoryFactory;
import oracle.gridhome.repository12102.Role;
import oracle.gridhome.repository12102.RoleFactory;
import oracle.gridhome.repository12102.SiteFactory;
import oracle.gridhome.repository12102.SiteImpl;
import oracle.gridhome.repository12102.WorkingCopyFactory;
import oracle.gridhome.repository12102.WorkingCopyImpl;

/** Stores a role, user, image, series, site and working copy in layout 12.1.0.2. */
final class Layout12102
{
    static void store(String v) throws Exception
    {
        Repository rep = RepositoryFactory.getInstance(GHSPersistence.getPersistenceName(),
                                                       GHSPersistence.getPersistenceProperties()).getRepository();
        Role role = RoleFactory.getInstance(rep).buildRole("ROLE" + v);
        RoleFactory.getInstance(rep).storeRole(role);
        OSUserImpl user = (OSUserImpl) OSUserFactory.getInstance(rep).buildUser("user" + v);
        user.setRoles(Collections.singletonList(role));
        OSUserFactory.getInstance(rep).storeUser(user);
        ImageImpl image = (ImageImpl) ImageFactory.getInstance(rep).buildImage("img" + v);
        image.setOwner(user);
        image.setImageType(ImageType.SOFTWARE);
        image.setImageState("PUBLISHED");
        ImageFactory.getInstance(rep).storeImage(image);
        ImageSeriesImpl series = (ImageSeriesImpl) ImageSeriesFactory.getInstance(rep).buildImageSeries("series" + v);
        series.setOwner(user);
        series.setImages(Collections.singletonList(image));
        ImageSeriesFactory.getInstance(rep).storeImageSeries(series);
        SiteImpl site = (SiteImpl) SiteFactory.getInstance(rep).buildSite("SITE" + v);
        site.setSiteType("GHC");
        SiteFactory.getInstance(rep).storeSite(site);
        WorkingCopyImpl wc = (WorkingCopyImpl) WorkingCopyFactory.getInstance(rep).buildWorkingCopy("wc" + v);
        wc.setOwner(user);
        wc.setSiteName("SITE" + v);
        wc.setImageName("img" + v);
        wc.setStorageType("LOCAL");
        WorkingCopyFactory.getInstance(rep).storeWorkingCopy(wc);
    }
}
