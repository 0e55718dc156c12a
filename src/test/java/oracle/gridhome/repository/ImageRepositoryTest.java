package oracle.gridhome.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Images with their types and owners, image series and user actions. */
public class ImageRepositoryTest extends RepositoryTestBase
{
    private static OSUser storedUser(String name) throws Exception
    {
        OSUserFactory uf = OSUserFactory.getInstance(s_rep);
        uf.storeUser(uf.buildUser(name));
        return uf.fetchUser(name);
    }

    private static Image storedImage(String name, OSUser owner) throws Exception
    {
        ImageFactory imf = ImageFactory.getInstance(s_rep);
        Image image = imf.buildImage(name);
        image.setOwner(owner);
        image.setImageType(ImageTypeFactory.getInstance(s_rep)
                           .fetchImageType(BaseImageType.ORACLEDBSOFTWARE.toString()));
        image.setImageState(ImageState.PUBLISHED);
        image.setHomePath("/u01/app/" + name);
        imf.storeImage(image);
        return imf.fetchImage(name);
    }

    private static List<String> names(List<Image> images)
    {
        List<String> names = new ArrayList<String>();
        for (Image i : images)
        {
            names.add(i.getImageName());
        }
        return names;
    }

    @Test
    public void imagesAndImageTypes() throws Exception
    {
        ImageTypeFactory tf = ImageTypeFactory.getInstance(s_rep);
        // initRepos stored one built-in type per base type.
        assertEquals(BaseImageType.values().length, tf.fetchAllImageTypes().size());
        assertTrue(tf.fetchImageType(BaseImageType.SOFTWARE.toString()).isBuiltIn());

        ImageType custom = tf.buildImageType("img_mytype");
        custom.setBaseImageType(BaseImageType.ORACLEGISOFTWARE);
        tf.storeImageType(custom);
        assertFalse(tf.fetchImageType("img_mytype").isBuiltIn());
        assertEquals(BaseImageType.ORACLEGISOFTWARE, tf.fetchImageType("img_mytype").getBaseImageType());
        assertThrows(ImageTypeException.class, () -> tf.buildImageType(""));
        assertThrows(EntityAlreadyExistsException.class,
                     () -> tf.storeImageType(tf.buildImageType("img_mytype")));
        tf.deleteImageType("img_mytype");
        assertThrows(EntityNotExistsException.class, () -> tf.fetchImageType("img_mytype"));

        ImageFactory imf = ImageFactory.getInstance(s_rep);
        OSUser owner = storedUser("img_owner");
        storedImage("img_db1", owner);
        Image back = imf.fetchImage("img_db1");
        assertEquals("/u01/app/img_db1", back.getHomePath());
        assertEquals(ImageState.PUBLISHED, back.getImageState());
        assertEquals("img_owner", back.getOwner().getUserName());
        assertEquals(1, imf.fetchImagesByOwner("img_owner").size());
        assertTrue(names(imf.fetchImagesByType(BaseImageType.ORACLEDBSOFTWARE.toString()))
                   .contains("img_db1"));

        assertThrows(ImageException.class, () -> imf.buildImage(" "));
        assertThrows(EntityAlreadyExistsException.class, () -> imf.storeImage(imf.buildImage("img_db1")));
        imf.deleteImage("img_db1");
        assertThrows(EntityNotExistsException.class, () -> imf.fetchImage("img_db1"));
        assertThrows(EntityNotExistsException.class, () -> imf.deleteImage("img_db1"));
    }

    @Test
    public void imageSeries() throws Exception
    {
        ImageSeriesFactory sf = ImageSeriesFactory.getInstance(s_rep);
        OSUser owner = storedUser("srs_owner");
        Image first = storedImage("srs_img1", owner);
        Image second = storedImage("srs_img2", owner);

        ImageSeries series = sf.buildImageSeries("srs_series");
        series.setOwner(owner);
        series.addImageToSeries(second);
        series.addImageToSeries(first, second);
        sf.storeImageSeries(series);
        ImageSeries back = sf.fetchImageSeries("srs_series");
        assertEquals(Arrays.asList("srs_img1", "srs_img2"), names(back.getImages()));
        assertEquals("srs_img2", back.getLastImage().getImageName());
        assertEquals(1, sf.fetchImageSeriesImage("SRS_IMG1").size());
        assertEquals(1, sf.fetchImageSeriesByOwner("srs_owner").size());

        back.removeImageFromSeries(first);
        sf.updateImageSeries(back);
        assertEquals(Arrays.asList("srs_img2"), names(sf.fetchImageSeries("srs_series").getImages()));

        assertThrows(ImageSeriesException.class, () -> sf.buildImageSeries(""));
        assertThrows(EntityAlreadyExistsException.class,
                     () -> sf.storeImageSeries(sf.buildImageSeries("srs_series")));
        sf.deleteImageSeries("srs_series");
        assertThrows(EntityNotExistsException.class, () -> sf.fetchImageSeries("srs_series"));
        assertThrows(EntityNotExistsException.class, () -> sf.deleteImageSeries("srs_series"));
    }

    @Test
    public void userActions() throws Exception
    {
        UserActionFactory uaf = UserActionFactory.getInstance(s_rep);
        UserAction ua = uaf.buildUserAction("ua_pre");
        ua.setActionScript("/bin/true");
        ua.setOpType(UserActionOperationType.ADD_WORKINGCOPY);
        ua.setPreOrPost(true);
        uaf.storeUserAction(ua);
        UserAction back = uaf.fetchUserAction("ua_pre");
        assertEquals("/bin/true", back.getActionScript());
        assertEquals(UserActionOperationType.ADD_WORKINGCOPY, back.getOpType());
        assertTrue(back.isPre());

        // An image type carries its user actions.
        ImageTypeFactory tf = ImageTypeFactory.getInstance(s_rep);
        ImageType type = tf.buildImageType("ua_type");
        type.setBaseImageType(BaseImageType.SOFTWARE);
        type.setUserActionList(Arrays.asList(back));
        tf.storeImageType(type);
        assertEquals("ua_pre", tf.fetchImageType("ua_type")
                     .getUserActionList(UserActionOperationType.ADD_WORKINGCOPY).get(0).getUserActionName());

        back.setActionScript("/bin/false");
        uaf.updateUserAction(back);
        assertEquals("/bin/false", uaf.fetchUserAction("ua_pre").getActionScript());
        assertThrows(UserActionException.class, () -> uaf.buildUserAction(""));
        assertThrows(EntityAlreadyExistsException.class,
                     () -> uaf.storeUserAction(uaf.buildUserAction("ua_pre")));
        tf.deleteImageType("ua_type");
        uaf.deleteUserAction("ua_pre");
        assertThrows(EntityNotExistsException.class, () -> uaf.fetchUserAction("ua_pre"));
        assertThrows(EntityNotExistsException.class, () -> uaf.deleteUserAction("ua_pre"));
    }
}
