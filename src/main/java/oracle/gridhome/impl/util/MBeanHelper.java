/*
 * Builds JMX model-MBean metadata for any object by reflection, and registers, finds and
 * unregisters such MBeans in an MBeanServer. The full createModelMBeanInfo overload gathers three
 * kinds of metadata and wraps them in a ModelMBeanInfoSupport: operations from the object's own
 * public methods plus named inherited public methods, constructors from its public constructors,
 * and, on request, attributes from createAttributeInfos. createAndRegisterModelMBean binds that
 * info to the managed object through a RequiredModelMBean and passes it to registerGHMBean. The
 * ObjectName builders share one pattern, a type key plus a release-version key in a given domain,
 * and findFactoryMBean queries with that pattern. Checked JMX exceptions are rethrown as
 * GHException.
 */
package oracle.gridhome.impl.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.management.Descriptor;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.MBeanException;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.modelmbean.DescriptorSupport;
import javax.management.modelmbean.InvalidTargetObjectTypeException;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanConstructorInfo;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.management.modelmbean.RequiredModelMBean;

import oracle.cluster.gridhome.client.ClientFactory;
import oracle.gridhome.container.GHException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * This helper class provides methods for MBean creation.
 */
public class MBeanHelper {

/**
 * Create and returns the ModelMBeanInfo instance 
 * of the MBean that represents the input managed resource.
 */

  public static ModelMBeanInfo createModelMBeanInfo(String mbeanDisplayName, 
                                                    Object objectInstance) throws GHException {
      // Delegates with no filters, no inherited operations and no attributes, so the result holds
      // only the object's own public methods and its public constructors.
      return createModelMBeanInfo(mbeanDisplayName, objectInstance, null, null, false, null, null);
  }

  public static ModelMBeanInfo createModelMBeanInfo(String mbeanDisplayName, 
                                                    Object objectInstance, 
                                                    Set<String> filterOperationNames, 
                                                    Set<String> inheritedOperationNames) 
    throws GHException {
      // Same as the full overload with includeAttributes false, so the attribute array given to
      // ModelMBeanInfoSupport stays null.
      return createModelMBeanInfo(mbeanDisplayName, objectInstance, filterOperationNames, inheritedOperationNames, 
                                  false, null, null);
  }

  /**
   * filterOperationNames drops operations by simple name, so every overload with that name is
   * dropped. inheritedOperationNames adds public methods found through getMethods. A null set
   * skips its step. A null objectInstance fails at getClass with a NullPointerException.
   */
  public static ModelMBeanInfo createModelMBeanInfo(String mbeanDisplayName, 
                                                    Object objectInstance, 
                                                    Set<String> filterOperationNames, 
                                                    Set<String> inheritedOperationNames,
                                                    boolean includeAttributes, 
                                                    Set<String> filterAttribNames,
                                                    Map<String, Descriptor> attribDescriptors) throws GHException {

    // Get the classdef of the object
    Class objectClassDef = objectInstance.getClass();
    // getDeclaredMethods returns the methods this class declares, of any access, but none that it
    // inherits; the public test below narrows them.
    Method[] allDeclaredMethods = objectClassDef.getDeclaredMethods();
    Trace.out("number of declared methods = " + allDeclaredMethods.length);


    // Create the operationInfoList (from all accessible methods)
    ArrayList<ModelMBeanOperationInfo> operationInfoList = 
      new ArrayList<ModelMBeanOperationInfo>();

    // Create a list of all public declared methods
    ArrayList<String> publicDeclaredMethodsList = new ArrayList<String>(allDeclaredMethods.length);

    for (Method method : allDeclaredMethods) {
      Trace.out("declared method = " + method.toString());

      // Skip all the non-public methods because they should not be accessible on the Client side
      if (Modifier.isPublic(method.getModifiers())) {
        Trace.out("declared method " + method.getName() + " is public");
        // The name is recorded before the filter test. A filtered public method therefore still
        // keeps an inherited method of the same name from being added in the next loop.
        publicDeclaredMethodsList.add(method.getName());

        // Some methods are excluded from MBean creation 
        if ((filterOperationNames != null) &&
            filterOperationNames.contains(method.getName())) {
          continue;
        }

        // The one-argument createOperationInfo lets the JMX class take the signature and return
        // type from the Method itself.
        ModelMBeanOperationInfo operationInfo = createOperationInfo(method);
        if (operationInfo != null) {
          Trace.out("declared operationInfo = " +
                              operationInfo.toString());
          operationInfoList.add(operationInfo);
        }
      }
    }


    // Add the requested inherited public operations that are not already declared in the current class
    if (inheritedOperationNames != null) {
      // getMethods includes inherited public methods, so a listed name that matches several
      // overloads adds each of them. A name the class itself declares publicly is skipped; for
      // example, an inherited toString is not added when the class declares its own public
      // toString.
      Method[] publicMethods = objectClassDef.getMethods();

      for (Method method : publicMethods) {
        Trace.out("public method = " + method.toString());

        if (inheritedOperationNames.contains(method.getName()) &&
            !publicDeclaredMethodsList.contains(method.getName())) {
          Trace.out("public method name = " + method.getName());

          ModelMBeanOperationInfo operationInfo = createOperationInfo(method);
          if (operationInfo != null) {
            Trace.out("public operationInfo = " +
                                operationInfo.toString());
            operationInfoList.add(operationInfo);
          }
        }
      }
    }

    // Create the constructorInfoList
    Constructor[] publicConstructors = objectClassDef.getConstructors();
    ArrayList<ModelMBeanConstructorInfo> constructorInfoList =
      new ArrayList<ModelMBeanConstructorInfo>();

    // Only public constructors are described, each through createConstructorInfo.
    for (Constructor constructor : publicConstructors) {
      Trace.out("constructor = " + constructor.getName());

      ModelMBeanConstructorInfo constructorInfo =
        createConstructorInfo(constructor);
      if (constructor != null) {
        Trace.out("constructor operationInfo = " +
                            constructorInfo.toString());
        constructorInfoList.add(constructorInfo);
      }
    }

    // Stays null unless includeAttributes is set, and is passed to ModelMBeanInfoSupport as is.
    ModelMBeanAttributeInfo[] attributes = null;
    // create AttributeInfos
    if (includeAttributes) {
      // try using introspection
      attributes = createAttributeInfos(objectClassDef, filterAttribNames, attribDescriptors);
    }

    // Create the ModelMBeanInfo instance
    ModelMBeanConstructorInfo[] conArray = 
      new ModelMBeanConstructorInfo[constructorInfoList.size()];
    // The presized arrays let toArray fill them in place rather than allocate new ones.
    ModelMBeanOperationInfo[] opArray = 
      new ModelMBeanOperationInfo[operationInfoList.size()];

    // The runtime class name of the object becomes the MBean class name, and no MBean-level
    // descriptor is given.
    return new ModelMBeanInfoSupport(objectClassDef.getName(), mbeanDisplayName,
                                     attributes,
                                     constructorInfoList.toArray(conArray),
                                     operationInfoList.toArray(opArray),
                                     null);

  }

  /**
   * Readability comes from a non-null get-method field in the descriptor and writability from a
   * non-null set-method field. The is flag is set when the field name starts with the JMXIS
   * constant. The display-name field is cast to String, so any other type there throws
   * ClassCastException. The only caller passes a non-null descriptor.
   */
  private static ModelMBeanAttributeInfo createAttribInfo(Field field, Descriptor descriptor) throws IntrospectionException {
    return new ModelMBeanAttributeInfo(field.getName(), 
                                       field.getType().getName(), 
                                       (String)descriptor.getFieldValue(ClientFactory.MBeanConstants.JMXDISPLAYNAME.value()),
                                       (descriptor.getFieldValue(ClientFactory.MBeanConstants.JMXGETMETHOD.value()) != null),
                                       (descriptor.getFieldValue(ClientFactory.MBeanConstants.JMXSETMETHOD.value()) != null), 
                                       field.getName().startsWith(ClientFactory.MBeanConstants.JMXIS.value()),
                                       descriptor);
  }

  /**
   * Scans only fields declared by mbeanClassDef itself. A field with a supplied descriptor is
   * described from that descriptor. Otherwise a public field becomes a readable attribute,
   * writable unless final. A non-public field becomes an attribute only when a matching getter or
   * setter is declared in the same class.
   */
  public static ModelMBeanAttributeInfo[] createAttributeInfos(Class mbeanClassDef, Set<String> filterAttribNames, 
                                                               Map<String, Descriptor> attribDescriptors) throws GHException {

    try {
      Field[] fields = mbeanClassDef.getDeclaredFields();

      // Keyed by field name, so the returned array follows HashMap iteration order, not
      // declaration order.
      Map<String, ModelMBeanAttributeInfo> allAttribs = 
        new HashMap<String, ModelMBeanAttributeInfo>(fields.length);

      // Process each attribute
      for (Field field : fields) {

        Trace.out("Field + " + field.toString());

        Descriptor descriptor = null;

        boolean readable = false, writable = false, boolAttrib = false;
        // The empty array makes the getter lookup ask for a no-argument method. The setter
        // signature has one slot, which is filled with the field type before the setter lookup.
        Class[] getterSig = new Class[0];
        Class[] setterSig = new Class[1];
        Method getter = null, setter = null;
 
        int modifiers = field.getModifiers();

        String attribName = field.getName();

        Trace.out("attribName = " + attribName);

        // Filter attributes by name according to the filterAttribNames list
        if ((filterAttribNames != null) && filterAttribNames.contains(attribName)) { 
          // Filtered names are skipped before any descriptor or accessor lookup.
          Trace.out("attribName " + attribName + " is excluded");
          continue;
        }

        ModelMBeanAttributeInfo attribInfo = null;

        /* check for descriptor for the attribute name */
        if ((attribDescriptors != null) &&
            attribDescriptors.containsKey(attribName)) {
          descriptor = attribDescriptors.get(attribName);
        }

        // A supplied descriptor decides the attribute on its own, even for a public field; no
        // getter or setter is looked up in that case.
        if (descriptor != null) {
          Trace.out("descriptor is not null");
          attribInfo = createAttribInfo(field, descriptor);
          allAttribs.put(attribName, attribInfo);

        } else {
          Trace.out("descriptor is null");
          Class attribType = field.getType();

          /* public modifier indicates a directly visible field */
          if (Modifier.isPublic(modifiers)) {
            Trace.out("It is a public field");
            readable = true;

            // Final fields are not writable
            if (!Modifier.isFinal(modifiers)) {
              writable = true;
            }

            // Only primitive boolean sets the is flag; a java.lang.Boolean field does not.
            if (field.getType().equals(boolean.class)) {
              boolAttrib = true;
            }

            // The field name serves as both the attribute name and its description.
            attribInfo =
                new ModelMBeanAttributeInfo(attribName, attribType.getName(),
                                            attribName, readable,
                                            writable, boolAttrib);

            allAttribs.put(attribName, attribInfo);

          } else {
            Trace.out("It is not a public field");

            /* look for getter attribName */
            try {
              // Accessor names are plain concatenations with the field name as written, so a field
              // named count needs getcount, not getCount. For a primitive boolean field only the
              // is-prefixed getter is tried.
              if (attribType.equals(boolean.class)) {
                boolAttrib = true;
                getter = mbeanClassDef.getDeclaredMethod("is" + attribName,
                                                         getterSig);
              } else {
                getter = mbeanClassDef.getDeclaredMethod("get" + attribName,
                                                         getterSig);
              }

              if (getter != null) {
                Trace.out("getter is not null");
                readable = true;
              }

            } catch (NoSuchMethodException ne) {
              Trace.out("no such getter method : " + ne.getMessage());
              // A missing getter is not an error, because the attribute can still be write-only.
              readable = false;
            }

            /* look for setter attribName */
            try {
              // getDeclaredMethod matches parameter types exactly, so a setter whose parameter
              // type is wider than the field type, such as Object for a String field, is not
              // found.
              setterSig[0] = attribType;
              setter =
                  mbeanClassDef.getDeclaredMethod("set" + attribName, setterSig);
              if (setter != null) {
                Trace.out("setter is not null");
                writable = true;
              }
            } catch (NoSuchMethodException ne) {
              Trace.out("no such setter method : " + ne.getMessage());
              writable = false;
            }

            /* if either setter or getter, add attribute info */
            if ((getter != null) || (setter != null)) {
              Trace.out("either setter or getter is not null");
              // boolAttrib && readable keeps the is flag only when the is-getter was found. For
              // example, a boolean field with only a setter is reported as writable and not
              // readable, with the flag off.
              attribInfo =
                  new ModelMBeanAttributeInfo(attribName, attribType.getName(),
                                              attribName, readable,
                                              writable, boolAttrib && readable);
              allAttribs.put(attribName, attribInfo);
            }
          }
        }
      }

      ModelMBeanAttributeInfo[] returnArray = 
        new ModelMBeanAttributeInfo[allAttribs.size()];
      return allAttribs.values().toArray(returnArray);
    } catch (IntrospectionException ie) {
      // An IntrospectionException, which in this block can only come from createAttribInfo,
      // becomes a GHException with a fixed message.
      throw new GHException("MBeanHelper->createAttributeInfos: internal error");
    }

  }

  /**
   * Builds a descriptor in the shape that createAttribInfo reads back. That method treats the
   * attribute as readable or writable only when the get or set method field holds a non-null
   * value. The display name falls back to attribName when displayName is null.
   */
  public static Descriptor createAttributeDescriptor(String attribName, String getMethodName, String setMEthodName, String displayName) {
    Descriptor desc = new DescriptorSupport();
    desc.setField(ClientFactory.MBeanConstants.JMXNAMEKEY.value(), attribName);
    desc.setField(ClientFactory.MBeanConstants.JMXDESCRIPTORTYPE.value(), ClientFactory.MBeanConstants.JMXATTRIBUTE.value());
    desc.setField(ClientFactory.MBeanConstants.JMXGETMETHOD.value(), getMethodName);
    desc.setField(ClientFactory.MBeanConstants.JMXSETMETHOD.value(), setMEthodName);

    if (displayName == null) {
      desc.setField(ClientFactory.MBeanConstants.JMXDISPLAYNAME.value(), attribName);
    }
    else {
      desc.setField(ClientFactory.MBeanConstants.JMXDISPLAYNAME.value(), displayName);
    }
    
    return desc;
  }


  public static ModelMBeanOperationInfo createOperationInfo(Method method) {
    // The method name is passed as the description argument; the JMX class takes the signature and
    // return type from the Method.
    return new ModelMBeanOperationInfo(method.getName(), method);
  }


  /**
   * Unlike the one-argument form, this takes the parameters from the caller (see createParamInfo)
   * and marks every operation ACTION_INFO. The display name is the method name.
   */
  public static ModelMBeanOperationInfo createOperationInfo(Method method, MBeanParameterInfo[] paramInfo) {
    String methodName = method.getName();
    String methodDisplayNameKey = methodName;
    return new ModelMBeanOperationInfo(methodName, methodDisplayNameKey, 
                                       paramInfo, method.getReturnType().getName(), 
                                       MBeanOperationInfo.ACTION_INFO);
  }

  /**
   * Names parameters p0, p1 and so on in declaration order, and uses the full type name as both
   * type and description. For example, foo(String, int) gives p0 of java.lang.String and p1 of
   * int.
   */
  public static MBeanParameterInfo[] createParamInfo(Method method) {
    Class[] paramTypes = method.getParameterTypes();
    MBeanParameterInfo[] paramInfo = new MBeanParameterInfo[paramTypes.length];

    for (int i = 0; i < paramInfo.length; i++) {
      paramInfo[i] = new MBeanParameterInfo("p" + i,
                                            paramTypes[i].getName(),
                                            paramTypes[i].getName());
    }

    return paramInfo;
  }


  /**
   * Returns the text after the last dot, so java.lang.String gives String. A name with no dot, or
   * with its only dot at index 0, is returned whole.
   */
  private static String getShortClassname(String fullClassName) {
    int ndx = fullClassName.lastIndexOf(".");
    if (ndx > 0)
      return fullClassName.substring(ndx+1);
    return fullClassName;
  }

  /**
   * A null or empty name falls back to p plus the index, and a null or empty description falls
   * back to the short type name. For example, names {null, "count"} for (String, int) give p0
   * described as String and count described as int. A non-null array shorter than the parameter
   * count throws ArrayIndexOutOfBoundsException.
   */
  public static MBeanParameterInfo[] createParamInfo(Method method, String[] paramNames, String[] paramDesc) {
    Class[] paramTypes = method.getParameterTypes();
    MBeanParameterInfo[] paramInfo = new MBeanParameterInfo[paramTypes.length];

    for (int i = 0; i < paramInfo.length; i++) {
      String name, desc;
      if (paramNames == null || paramNames[i] == null || paramNames[i].equals("")) {
        name = "p" + i;
      }
      else {
        name = paramNames[i];
      }

      if (paramDesc == null || paramDesc[i] == null || paramDesc[i].equals("")) {
        desc = getShortClassname(paramTypes[i].getName());
      }
      else {
        desc = paramDesc[i];
      }

      paramInfo[i] = new MBeanParameterInfo(name,
                                            paramTypes[i].getName(),
                                            desc);
    }

    return paramInfo;
  }


  /**
   * The constructor name is passed as the description; the JMX class takes the signature from the
   * Constructor.
   */
  public static ModelMBeanConstructorInfo createConstructorInfo(Constructor constructor) {
    String constructorMethodName = constructor.getName();
    return new ModelMBeanConstructorInfo(constructorMethodName, constructor);
  }

  // Find and return the factory MBean
  public static ObjectInstance findFactoryMBean(MBeanServer mbeanServer, Version version) throws GHException {
    // Queries with the factory name for this version in the gridhome domain. More than one match
    // raises GHException and no match returns null, so callers must check for null. A malformed
    // name is already wrapped in GHException by createGHFactoryMBeanName.
    ObjectName on = createGHFactoryMBeanName(version.toString(), "gridhome");
    Set<ObjectInstance> oi = mbeanServer.queryMBeans(on, null);

    // There should be only one FactoryMBean
    if (oi.size() > 1) {
       throw new GHException("MBeanHelper->findFactoryMBean: internal error");
    
    } else if (oi.size() == 1)  {
      // Return the factory MBean
      return (ObjectInstance) oi.iterator().next();
    }
    // Return null if there is no factory MBean
    return null;

  }

  /**
   * Same lookup as findFactoryMBean, but for the operation MBean of one systemID, with the name
   * built by ClientFactory. The catch below exists because that builder throws
   * MalformedObjectNameException directly.
   */
  public static ObjectInstance findOperationMBean(MBeanServer mbeanServer, String systemID, Version version)
                       throws GHException {

    ObjectInstance oi;

    try {
       // Get the ObjectName for the requested service 
       ObjectName on = ClientFactory.createGHOperationMBeanName(systemID, version.toString(), "gridhome");


      // Query the mbeanServer for the MBeanObjectName of the requested SystemID
      Set<ObjectInstance> set = mbeanServer.queryMBeans(on, null);

      // There should be only one  "<systemID>" in the mbeanServer for the provided request
      if (set.size() > 1)  {
        throw new GHException("findServiceMBean: Internal Error");
      
      } else if (set.size() == 1) {
        // Return the MBeanObjectName of the requested "<systemID>"
        oi = (ObjectInstance)set.iterator().next();

      } else {
         // Otherwise the requested "<systemID>" is not initialized
        return null;
      }

    } catch (javax.management.MalformedObjectNameException e) {
      throw new GHException (e);
    }


      return oi;
  }

  /**
   * Builds domain:key=value,key=value with the factory type and the given version. Hashtable order
   * does not matter, because ObjectName compares its key properties as an unordered set. A value
   * with characters that unquoted ObjectName values reject, such as a comma or colon, raises
   * MalformedObjectNameException, which is rethrown as GHException.
   */
  public static ObjectName createGHFactoryMBeanName(String version, String domain)
                       throws GHException {
    try {
      // Create the ObjectName instance containing parameters to validate the FactoryMBean
      Hashtable<String, String> properties = new Hashtable<String, String>();
      properties.put(ClientFactory.MBeanConstants.GHTYPEKEY.value(),
                     ClientFactory.MBeanConstants.FACTORYMBEANTYPE.value());
      properties.put(ClientFactory.MBeanConstants.GHRELEASEVERSIONKEY.value(),
                     version);
      return new ObjectName(domain, properties);
    } catch (MalformedObjectNameException mone) {
      throw new GHException (mone);
    }

  }

  /**
   * Same shape as createGHFactoryMBeanName; only the type value differs.
   */
  public static ObjectName createServerMBeanName(String version, String domain)
                       throws GHException {

    try {
      // Create the ObjectName instance containing parameters to validate the MBeanObject for the "<systemID>" MBean
      Hashtable<String, String> properties = new Hashtable<String, String>();
      properties.put(ClientFactory.MBeanConstants.GHTYPEKEY.value(),
                     ClientFactory.MBeanConstants.SERVERMBEANTYPE.value());
      properties.put(ClientFactory.MBeanConstants.GHRELEASEVERSIONKEY.value(),
                     version);
      return new ObjectName(domain, properties);
    } catch (MalformedObjectNameException mone) {
      throw new GHException (mone);
    }
  }

  /**
   * Same shape as createGHFactoryMBeanName, using the peer-server type value.
   */
  public static ObjectName createPeerServerMBeanName(String version, String domain)
                       throws GHException {

    try {
      // Create the ObjectName instance containing parameters to validate the MBeanObject for the "<systemID>" MBean
      Hashtable<String, String> properties = new Hashtable<String, String>();
      properties.put(ClientFactory.MBeanConstants.GHTYPEKEY.value(),
                     ClientFactory.MBeanConstants.PEERSERVERMBEANTYPE.value());
      properties.put(ClientFactory.MBeanConstants.GHRELEASEVERSIONKEY.value(),
                     version);
      return new ObjectName(domain, properties);
    } catch (MalformedObjectNameException mone) {
      throw new GHException (mone);
    }
  }

  /**
   * Same shape as createGHFactoryMBeanName, using the client type value.
   */
  public static ObjectName createClientMBeanName(String version, String domain)
                       throws GHException {

    try {
      // Create the ObjectName instance containing parameters to validate the MBeanObject for the "<systemID>" MBean
      Hashtable<String, String> properties = new Hashtable<String, String>();
      properties.put(ClientFactory.MBeanConstants.GHTYPEKEY.value(),
                     ClientFactory.MBeanConstants.CLIENTMBEANTYPE.value());
      properties.put(ClientFactory.MBeanConstants.GHRELEASEVERSIONKEY.value(),
                     version);
      return new ObjectName(domain, properties);
    } catch (MalformedObjectNameException mone) {
      throw new GHException (mone);
    }
  }


  /**
   * The ObjectReference target type makes operations invoked through the MBean run on
   * managedResource. If creation or binding fails, GHException is raised before registration is
   * tried.
   */
  public static void createAndRegisterModelMBean(MBeanServer mbeanServer, 
                                                ModelMBeanInfo mbeanInfo, 
                                                Object managedResource,
                                                ObjectName mbeanName) throws GHException {

    // Create MBean for the "<systemID>"
    RequiredModelMBean ghMBean = null;

    try {
      // Create the ObjectMBean using the ModelMBeanInfo object
      ghMBean = new RequiredModelMBean(mbeanInfo);

      // Create a managed resource reference for the MBean
      ghMBean.setManagedResource(managedResource, 
                                 "ObjectReference");
    
    } catch (MBeanException me) {
      throw new GHException (me);
    
    } catch (InstanceNotFoundException infe) {
      throw new GHException (infe);

    } catch (InvalidTargetObjectTypeException ite) {
      throw new GHException (ite);

    }

    // Register the MBean
    registerGHMBean(mbeanServer, ghMBean, mbeanName);

  }

  /**
   * mbeanObject can be any MBean. A name already in use, a failing registration callback or a
   * non-compliant object raises GHException wrapping the JMX exception.
   */
  public static void registerGHMBean (MBeanServer mbeanServer, Object mbeanObject, ObjectName mbeanName)
                         throws GHException {
    
    // Register the MBeanObject in MBeanServer using the MBeanObjectName
    try {
       
      mbeanServer.registerMBean(mbeanObject, mbeanName);
    
    } catch (InstanceAlreadyExistsException ie) {
      throw new GHException (ie);
    
    } catch (MBeanRegistrationException re) {
      throw new GHException (re);
    
    } catch (NotCompliantMBeanException ne) {
      throw new GHException (ne);
    }
  }

  /**
   * A name that is not registered raises GHException with the InstanceNotFoundException as its
   * cause; it is not ignored.
   */
  public static void unregisterGHMBean (MBeanServer mbeanServer, ObjectName mbeanObjectName) throws GHException {

    try {

      // Unregister MBean
       mbeanServer.unregisterMBean(mbeanObjectName);

    } catch (InstanceNotFoundException ie) {
      throw new GHException("MBeanHelper->unregisterGHMBean: internal error", ie);
    } catch (MBeanRegistrationException re) {
      throw new GHException("MBeanHelper->unregisterGHMBean: internal error", re);
    }
  }

}
