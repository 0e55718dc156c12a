/*
 * Declares no-argument series calls to add or delete a series, insert or delete an image, query,
 * fetch the image list, and subscribe or unsubscribe.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

public interface SeriesOperation
{
	String add() throws OperationException;
	String insertImage() throws OperationException;
	String delete() throws OperationException;
	String deleteImage() throws OperationException;
	String query() throws OperationException;
	String fetchImageList() throws OperationException;
	String subscribe() throws OperationException;
	String unsubscribe() throws OperationException;
}
