/*
 * Declares copy calls to and from a host and to a local location; copyToLocal is overloaded for
 * one image id or a List of ids.
 */
package oracle.gridhome.operation;

import java.util.List;

import oracle.gridhome.impl.operation.OperationException;

public interface CopyOperation
{
	String copyTo(String host, String imageId, String rsp) throws OperationException;
	String copyFrom(String imageId, String host, String target) throws OperationException;
	String copyToLocal(String imageId, String location, String resource) throws OperationException;
	String copyToLocal(List<String> imageIds, String location, String resource) throws OperationException;
}
