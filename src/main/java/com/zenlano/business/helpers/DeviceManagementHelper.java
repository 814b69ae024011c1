package com.zenlano.business.helpers;

import com.zenlano.business.PointCareException;
import com.zenlano.core.Base64;
import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.core.XMLUtilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDeviceManagementHelper;
import com.zenlano.interfaces.IMobileCollection;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.constants.EncryptionKeyType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import lib.core.crypto.HKeyFactory;
import lib.core.crypto.RSAWithOEAP;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/* Typical XML file
 <?xml version='1.0' encoding='utf-8' standalone='yes' ?>
 <profiles>
 <profile serverCode="...">
   <deviceId>00000000-0000-0000-0000-000000000000</deviceId>
   <deviceToken>...</deviceToken>
   <deviceKey>
     <RSAKeyValue>
       <Modulus>...</Modulus>
       <Exponent>AQAB</Exponent>
     </RSAKeyValue>
   </deviceKey>
   <deviceEncKey>...</deviceEncKey>
   <deviceSigKey>...</deviceSigKey>
 </profile>
 <profile ...>
   ...
 </profile>
 ...
 </profiles>
 */
public class DeviceManagementHelper implements IDeviceManagementHelper
{

  private final static String LOG_TAG = "DeviceManagement";

  private static final String _deviceManagementFileBasename = "DeviceMgmt";
  private static final String DEVICE_MANAGEMENT_FILE_ENCODING = "UTF-8";

  private final String _deviceManagementFilePath; // The official device management file listing the servers the device is registered with

  private final String _deviceManagementTemporaryOldFilePath;
  private final String _deviceManagementTemporaryNewFilePath;

  private final String _deviceManagementBackupFilePath;
  private final String _deviceManagementBackupTemporaryOldFilePath;
  private final String _deviceManagementBackupTemporaryNewFilePath;


  private final ISystemAPI _system;

  private ProfileCache _cachedProfile; // cached profile data

  private static final String DEVICE_PROFILE_ELEMENT_NAME = "profile";
  private static final String SERVER_CODE_ATTR_NAME = "serverCode";
  private static final String DEVICE_ID_ELEMENT_NAME = "deviceId";
  private static final String DEVICE_TOKEN_ELEMENT_NAME = "deviceToken";
  private static final String DEVICE_KEY_ELEMENT_NAME = "deviceKey";
  private static final String DEVICE_ENCRYPTION_KEY_ELEMENT_NAME = "deviceEncKey";
  private static final String DEVICE_SIGNATURE_KEY_ELEMENT_NAME = "deviceSigKey";

  private static final String UNKNOWN_IDENTIFIER = "Unknown";

  // singleton instance
  private static DeviceManagementHelper _singletonHelper;
  /**
   * The lock makes only one instance get created; the system argument of any later call is
   * ignored.
   */
  public static DeviceManagementHelper getInstance(ISystemAPI system)
  {
    synchronized (DeviceManagementHelper.class)
    {
      if (_singletonHelper == null) _singletonHelper = new DeviceManagementHelper(system);
    }
    return _singletonHelper;
  }

  private String encryptForTransmission(String agencyCode, String strIn)
  {
    // use the cached profile data first
    RSAPublicKey pkey = null;
    try
    {
      pkey = (RSAPublicKey)getDevicePublicKey(agencyCode);
      // Encrypts with the agency's device public key; an unregistered agency throws from getCache
      // before this line.
      return new RSAWithOEAP(pkey).encryptToString(strIn);
    }
    catch (GeneralSecurityException e)
    {
      throw new PointCareException(e);
    }
  }

  /**
   * Adds XXXX=XXXX to the StringBuilder only if value is not null or empty.
   * Also, removes commas from the value, if any.
   *
   * @param sb   the string builder
   * @param name the name=
   * @param val  the value
   */
  private static void addValue(StringBuilder sb, String name, String val)
  {
    // Null or empty values are dropped entirely, name included; e.g. name "A" with value "x,y"
    // appends "A=xy", with a leading comma when sb is not empty.
    if (Utilities.isNullOrEmpty(val)) return;
    if (sb.length() != 0) sb.append(',');
    sb.append(name);
    sb.append('=');
    sb.append(val.replace(",", ""));
  }

  /**
   * @param targetPathname          The name of the actual file that should represent the new data (or be absent altogether)
   * @param inPlaceBackupPathname   A backup version of what the actual file should be in /that/ case where data has been loaded previously
   * @param temporaryNewPathname    The name of a temporary file that has just been fully created and is awaiting saving; it must exist
   * @throws IOException
   */
  private static void replaceWithNewVersion(String targetPathname, String inPlaceBackupPathname, String temporaryNewPathname) throws IOException
  {
    // Moves the <officialPrefName>             to <officialPrefName>.bak     (no error if it never existed)
    //  then moves <officialPrefName>.new       to <officialPrefName>

    if (!FileUtils.fileExists(temporaryNewPathname)) throw new PointCareException("File does not exist: " + temporaryNewPathname);

    // Order matters: the current file becomes the .bak before the .new takes its place, so a crash
    // between the two moves leaves a readable .bak or .new that loadOrCreateDeviceManagementFile
    // can restore from.
    if (FileUtils.fileExists(targetPathname))
    {
      // The old .bak is deleted first so the move into its place does not collide with an existing
      // file.
      if (FileUtils.fileExists(inPlaceBackupPathname)) FileUtils.delete(inPlaceBackupPathname);

      FileUtils.move(targetPathname, inPlaceBackupPathname);
    }

    FileUtils.move(temporaryNewPathname, targetPathname);
  }

  /**
   * Returns null when no child element has the name; only direct children are scanned, never
   * deeper descendants.
   */
  private static Element getSingletonChildElement(Element eleParent, String childName)
  {
    // scan all children for elements with the given name
    Node node;
    NodeList nodeList = eleParent.getChildNodes();
    int count = nodeList.getLength();

    Element eleChild = null;
    for (int i = 0; i < count; ++i)
    {
      node = nodeList.item(i);
      if (node.getNodeType() == Element.ELEMENT_NODE && node.getNodeName().equals(childName))
      {
        // Duplicate child elements are treated as corrupt data and throw rather than picking one.
        if (eleChild != null) throw new PointCareException(String.format(Locale.US, "Device Management - Node '%s' has more than one child named '%s'.",
                                                                         eleParent.getNodeName(), childName));

        eleChild = (Element)node;
      }
    }
    return eleChild;
  }

  private static Element getSingletonChildElementNotNull(Element eleParent, String childName)
  {
    Element ele = getSingletonChildElement(eleParent, childName);
    if (ele == null) throw new PointCareException(String.format(Locale.US, "Device Management - Node '%s' has no child named '%s'.", eleParent.getNodeName(), childName));
    return ele;
  }

  // Finds the <profile serverCode="..."> element matching the given agency code
  private static Element findProfileElement(Document dom, String agencyCode)
  {
    NodeList nodeList = dom.getDocumentElement().getChildNodes();
    Element eleCurrent;
    int count = nodeList.getLength();
    for (int i = 0; i < count; ++i)
    {
      eleCurrent = (Element)nodeList.item(i);
      // Server codes match case-insensitively, so "ABC" and "abc" name the same profile.
      if ((eleCurrent.getNodeType() == Element.ELEMENT_NODE) && (eleCurrent.getNodeName().equals(DEVICE_PROFILE_ELEMENT_NAME)) && eleCurrent.getAttribute(SERVER_CODE_ATTR_NAME)
          .equalsIgnoreCase(agencyCode))
        return eleCurrent;
    }
    return null;
  }

  protected static void saveDeviceManagementFile(Document dom, OutputStream stream) throws TransformerException
  {

    TransformerFactory tf = TransformerFactory.newInstance();
    // Secure processing is turned on for the transformer that serializes the file.
    tf.setFeature(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
    Transformer transformer = tf.newTransformer();

    transformer.transform(new DOMSource(dom), new StreamResult(stream));
  }


  /**
   * The document is written fully to the .new file and the stream is closed before any rename, so
   * the official file is never left half written.
   */
  protected void saveDeviceManagementFile(Document dom) throws IOException, TransformerException
  {

    // Write:
    //   replacing the temp file as the actual file
    //   move the actual file as the archival file

    OutputStream stream = null;
    try
    {
      try
      {
        stream = new FileOutputStream(new File(_deviceManagementTemporaryNewFilePath));

        saveDeviceManagementFile(dom, stream);
      }
      catch (Exception e)
      {
        throw new PointCareException(e);
      }
    }

    finally
    {
      // Closing happens before replaceWithNewVersion, so the .new file is complete when it is
      // moved.
      if (stream != null) stream.close();
    }

    replaceWithNewVersion(_deviceManagementFilePath, _deviceManagementTemporaryOldFilePath, _deviceManagementTemporaryNewFilePath);
  }

  /**
   * @return A List of potential backups, each of which exists and should plausibly have the desired data
   */
  private List<String> getPotentialBackups()
  {
    // Order sets restore priority: the .new file, a finished write that may not have been moved
    // yet, is tried before the .bak.
    String[] fileList = new String[]{_deviceManagementTemporaryNewFilePath, _deviceManagementTemporaryOldFilePath};
    List<String> backups = new ArrayList<String>();

    for (String filePath : fileList)
    {
      if (FileUtils.fileExists(filePath)) backups.add(filePath); // this file may have what we need...
    }

    return backups;
  }

  /**
   * Loads the device management file, if one is present; if it has not been saved previously, a new one is created (i.e. MUST call save)
   */
  protected Document loadOrCreateDeviceManagementFile()
  {
    DocumentBuilder docBuilder;
    try
    {
      docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    }
    catch (ParserConfigurationException e)
    {
      throw new PointCareException(e);
    }


    Document document = null;

    if (FileUtils.fileExists(_deviceManagementFilePath))
    {
      try
      {
        document = docBuilder.parse(new File(_deviceManagementFilePath));
        return document;
      }
      catch (Exception e)
      {
        Logger.error(LOG_TAG, "Unable to read primary device management file " + _deviceManagementFilePath, e);
      }
    }

    // Primary file, if any, was present but could not be loaded (or was not present at all)

    List<String> backups = getPotentialBackups();
    for (String backupFile : backups)
    {
      try
      {
        // The backup is copied over the primary path, so a successful restore also repairs the
        // primary file on disk.
        FileUtils.copy(backupFile, _deviceManagementFilePath);

        document = docBuilder.parse(new File(_deviceManagementFilePath));
        Logger.info(LOG_TAG, "Restored and loaded backup device management file " + backupFile);

        return document;
      }
      catch (Exception e)
      {
        Logger.error(LOG_TAG, "Unable to read backup device management file " + backupFile, e);
      }
    }

    // we haven't returned yet; that means no files have been converted into a document

    try
    {
      Logger.info(LOG_TAG, "Creating new device management document (in memory)");
      // Fallback when no file loads: an empty profiles root that exists only in memory until a
      // caller saves it.
      document = docBuilder.parse(new ByteArrayInputStream("<?xml version='1.0' encoding='utf-8' standalone='yes'?><profiles/>".getBytes(DEVICE_MANAGEMENT_FILE_ENCODING)));
    }
    catch (UnsupportedEncodingException e)
    {
      throw new RuntimeException(e);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }

    return document;
  }

  // In-memory copy of a single device profile
  private static class ProfileCache
  {
    public final String _agencyCode;
    public final String _deviceID;
    public final String _deviceToken;

    public final PublicKey _devicePublicKey;
    public final PublicKey _devicePublicEncryptionKey;
    public final PublicKey _devicePublicSignatureKey;

    public ProfileCache(String agencyCode, String deviceID, String devToken, PublicKey devPublicKey, PublicKey devPublicEncryptionKey, PublicKey devPublicSignatureKey)
    {
      // Agency code, device ID, token and main public key are mandatory; the encryption and
      // signature keys may be null.
      if (Utilities.isNullOrEmpty(agencyCode)) throw new IllegalArgumentException("agencyCode");
      if (Utilities.isNullOrEmpty(deviceID)) throw new IllegalArgumentException("deviceID");
      if (Utilities.isNullOrEmpty(devToken)) throw new IllegalArgumentException("deviceToken");
      if (devPublicKey == null) throw new IllegalArgumentException("publicKey");

      _agencyCode = agencyCode;
      _deviceID = deviceID;
      _deviceToken = devToken;

      _devicePublicKey = devPublicKey;
      _devicePublicEncryptionKey = devPublicEncryptionKey;
      _devicePublicSignatureKey = devPublicSignatureKey;
    }
  }

  /**
   * Tries to load the cache if necessary for the agency that's supposedly registered
   *
   * @param agencyCode the agency code to check if registered
   * @return true iff the given agencyCode is registered
   */
  private boolean tryLoadCache(String agencyCode)
  {
    // The cache is loaded only if the given agencyCode is registered; otherwise it is left untouched

    if (Utilities.isNullOrEmpty(agencyCode)) throw new IllegalArgumentException("agencyCode");

    // if the existing cache is the agencyCode we want, take a shortcut
    if (_cachedProfile != null && _cachedProfile._agencyCode.equalsIgnoreCase(agencyCode))
    {
      return true;
    }
    else
    {
      Document locDoc = loadOrCreateDeviceManagementFile();
      Element profile = findProfileElement(locDoc, agencyCode);


      // cache the profile in memory
      if (profile != null)
      {
        String deviceID = XMLUtilities.getUniqueImmediateChildElement(profile, DEVICE_ID_ELEMENT_NAME).getTextContent();
        String deviceToken = XMLUtilities.getUniqueImmediateChildElement(profile, DEVICE_TOKEN_ELEMENT_NAME).getTextContent();
        PublicKey devicePublicKey = HKeyFactory.RSA.getPublicKeyFromXMLElement(getSingletonChildElementNotNull(profile, DEVICE_KEY_ELEMENT_NAME));
        PublicKey deviceEncryptionKey = null;
        PublicKey deviceSignatureKey = null;

        // A missing encryption or signature key is logged, not treated as an error

        try
        {
          deviceEncryptionKey = HKeyFactory.RSA.getPublicKeyFromXMLElement(getSingletonChildElementNotNull(profile, DEVICE_ENCRYPTION_KEY_ELEMENT_NAME));
          // If the encryption key fails, the signature key is never attempted, so both stay null
          // even when only the first is missing.
          deviceSignatureKey = HKeyFactory.RSA.getPublicKeyFromXMLElement(getSingletonChildElementNotNull(profile, DEVICE_SIGNATURE_KEY_ELEMENT_NAME));
        }
        catch (RuntimeException e)
        {
          // Put some useful information in the log stream
          Logger.warning(LOG_TAG, "Unable to load device management file", e);
        }

        _cachedProfile = new ProfileCache(agencyCode, deviceID, deviceToken, devicePublicKey, deviceEncryptionKey, deviceSignatureKey);
        return true;
      }

      // device not registered for given agencyCode
      return false;
    }
  }

  /**
   * Invalidates what's stored in the cache and tries to reload it
   *
   * @param agencyCode the agency code in the cache to reload
   * @return true iff the given agencyCode is registered
   */
  private boolean loadCacheForced(String agencyCode)
  {
    // Clearing first defeats the same-agency shortcut in tryLoadCache, so the file is re-read.
    _cachedProfile = null;
    return tryLoadCache(agencyCode);
  }

  private DeviceManagementHelper(ISystemAPI system)
  {
    // The official file lives in onboard storage and the backup set in the directory recommended
    // for DEVICEMGMT_BACKUP.
    this(system, system.Storage().getOnboardStorageDataDir(),
         system.Storage().getRecommendedStorageLocationFor(IStorageAPI.DataType.DEVICEMGMT_BACKUP).dataDir);
  }

  /**
   * @param system                      System services
   * @param deviceManagementDirectory   Directory where the official DeviceMgmt.xml file should reside
   * @param deviceManagementBackupDirectory   Directory where the backup DeviceMgmt files may reside
   */
  protected DeviceManagementHelper(ISystemAPI system, String deviceManagementDirectory, String deviceManagementBackupDirectory)
  {
    _system = system;

    _deviceManagementBackupFilePath = FileUtils.buildPath(deviceManagementBackupDirectory, _deviceManagementFileBasename + ".xml");
    _deviceManagementBackupTemporaryOldFilePath = FileUtils.buildPath(deviceManagementBackupDirectory, _deviceManagementFileBasename + ".bak");
    _deviceManagementBackupTemporaryNewFilePath = FileUtils.buildPath(deviceManagementBackupDirectory, _deviceManagementFileBasename + ".new");

    _deviceManagementFilePath = FileUtils.buildPath(deviceManagementDirectory, _deviceManagementFileBasename + ".xml");
    _deviceManagementTemporaryOldFilePath = FileUtils.buildPath(deviceManagementDirectory, _deviceManagementFileBasename + ".bak");
    _deviceManagementTemporaryNewFilePath = FileUtils.buildPath(deviceManagementDirectory, _deviceManagementFileBasename + ".new");

    // The first instance built, including one made through this protected constructor, becomes the
    // singleton; later ones do not replace it.
    synchronized (DeviceManagementHelper.class)
    {
      if (_singletonHelper == null) _singletonHelper = this;
    }
  }

  public boolean isDeviceRegisteredFor(String agencyCode)
  {
    return tryLoadCache(agencyCode);
  }

  /**
   * Determines if the device is registered, regardless of the name of the file
   *
   * @return true if it looks like something is been stored in the server management file
   */
  public boolean isDeviceRegisteredSomewhere()
  {
    // Any cached profile counts as registered without touching the file.
    if (_cachedProfile != null) return true;

    // When no file exists this builds an empty document, so the result is false without creating a
    // file.
    Document locDoc = loadOrCreateDeviceManagementFile();
    Element docRoot = locDoc.getDocumentElement();
    Element eleCurrent;


    NodeList nodeList = docRoot.getChildNodes();
    int count = nodeList.getLength();

    for (int i = 0; i < count; ++i)
    {
      eleCurrent = (Element)nodeList.item(i);
      if ((eleCurrent.getNodeType() == Element.ELEMENT_NODE) && (eleCurrent.getNodeName().equals(DEVICE_PROFILE_ELEMENT_NAME)))
      {
        return true;
      }
    }

    return false;
  }

  private ProfileCache getCache(String agencyCode)
  {
    // Throws rather than returning null, so every getter below fails for an unregistered agency.
    if (!tryLoadCache(agencyCode)) throw new PointCareException("Device not registered for " + agencyCode);
    return _cachedProfile;
  }

  public PublicKey getDevicePublicKey(String agencyCode)
  {
    return getCache(agencyCode)._devicePublicKey;
  }

  public PublicKey getDevicePublicEncryptionKey(String agencyCode)
  {
    // May return null when the profile had no readable encryption key.
    return getCache(agencyCode)._devicePublicEncryptionKey;
  }

  public PublicKey getDevicePublicSignatureKey(String agencyCode)
  {
    // May return null when the profile had no readable signature key.
    return getCache(agencyCode)._devicePublicSignatureKey;
  }

  public String getDeviceID(String agencyCode)
  {
    return getCache(agencyCode).
        _deviceID;
  }

  public String getDeviceToken(String agencyCode)
  {
    return getCache(agencyCode)._deviceToken;
  }

  // Sets or replaces the <RSAKeyValue> inside the given key element of the profile; does nothing if no key XML is given
  private static void setPublicKeyWithinProfile(Element profile, String keyID, String publicKeyXML) throws Exception
  {
    if (Utilities.isNullOrEmpty(publicKeyXML)) return;

    Document ownerDocument = profile.getOwnerDocument();

    // The parsed RSAKeyValue element belongs to another document; it is adopted into this one
    // before being appended or swapped in, because DOM rejects inserting a node that belongs to
    // another document.
    Element keyValueElementToAdopt = HKeyFactory.RSA.parsePublicKey(publicKeyXML);
    ownerDocument.adoptNode(keyValueElementToAdopt);

    Element keyElement = getSingletonChildElement(profile, keyID);
    if (keyElement == null)
    {
      keyElement = ownerDocument.createElement(keyID);
      keyElement.appendChild(keyValueElementToAdopt);
      profile.appendChild(keyElement);
    }
    else
    {
      // An existing key element must hold exactly one RSAKeyValue child; zero or several throw
      // instead of being silently merged.
      Element currentKeyValue = getSingletonChildElementNotNull(keyElement, "RSAKeyValue");
      keyElement.replaceChild(keyValueElementToAdopt, currentKeyValue);
    }
  }

  /**
   * Performs the one specified action of creating or replacing a entry/profile with the given key parameters; throws Exceptions for most issues, in large part because it doesn't make
   * sense to truly update any part of the file ahead of the actual set of operations that need to occur in the caller's method
   *
   * @param agencyCode
   * @param deviceID
   * @param deviceToken
   * @param devicePublicKeyXML
   * @param devicePublicEncryptionKeyXML
   * @param devicePublicSignatureKeyXML
   */
  public void createOrReplaceDeviceManagementEntry(String agencyCode, String deviceID, String deviceToken, String devicePublicKeyXML, String devicePublicEncryptionKeyXML, String devicePublicSignatureKeyXML)
  {
    if (Utilities.isNullOrEmpty(agencyCode)) throw new IllegalArgumentException("serverCode");
    if (Utilities.isNullOrEmpty(deviceID)) throw new IllegalArgumentException("deviceID");
    if (Utilities.isNullOrEmpty(deviceToken)) throw new IllegalArgumentException("deviceToken");

    try
    {

      Document dom = loadOrCreateDeviceManagementFile();
      Element root = dom.getDocumentElement();

      Element eleDevice = findProfileElement(dom, agencyCode);
      if (eleDevice == null)
      {
        // = = = Create device = = =
        if (Utilities.isNullOrEmpty(devicePublicKeyXML)) throw new IllegalArgumentException("devicePublicKeyXML");
        // A new profile must carry all three keys, unlike an update, where each key is optional.
        if (Utilities.isNullOrEmpty(devicePublicEncryptionKeyXML)) throw new IllegalArgumentException("devicePublicEncryptionKeyXML");
        if (Utilities.isNullOrEmpty(devicePublicSignatureKeyXML)) throw new IllegalArgumentException("devicePublicSignatureKeyXML");

        eleDevice = dom.createElement(DEVICE_PROFILE_ELEMENT_NAME);
        eleDevice.setAttribute(SERVER_CODE_ATTR_NAME, agencyCode);
        root.appendChild(eleDevice);

        Element eleChild = dom.createElement(DEVICE_ID_ELEMENT_NAME);
        eleChild.setTextContent(deviceID);
        eleDevice.appendChild(eleChild);

        eleChild = dom.createElement(DEVICE_TOKEN_ELEMENT_NAME);
        eleChild.setTextContent(deviceToken);
        eleDevice.appendChild(eleChild);

        setPublicKeyWithinProfile(eleDevice, DEVICE_KEY_ELEMENT_NAME, devicePublicKeyXML);
        setPublicKeyWithinProfile(eleDevice, DEVICE_ENCRYPTION_KEY_ELEMENT_NAME, devicePublicEncryptionKeyXML);
        setPublicKeyWithinProfile(eleDevice, DEVICE_SIGNATURE_KEY_ELEMENT_NAME, devicePublicSignatureKeyXML);

        Logger.info(LOG_TAG, "New registration for device " + deviceID + ", agencyCode=" + agencyCode);
      }
      else
      {
        // = = = Update device = = =
        String oldDeviceID = getSingletonChildElementNotNull(eleDevice, DEVICE_ID_ELEMENT_NAME).getTextContent();

        // An existing profile must already hold exactly one deviceId and one deviceToken element;
        // a missing or duplicated one throws, and the whole update is wrapped and rethrown below.
        getSingletonChildElementNotNull(eleDevice, DEVICE_ID_ELEMENT_NAME).setTextContent(deviceID);
        getSingletonChildElementNotNull(eleDevice, DEVICE_TOKEN_ELEMENT_NAME).setTextContent(deviceToken);

        // On update, a null or empty key XML leaves that key element untouched, so callers may
        // send only the keys that changed.
        setPublicKeyWithinProfile(eleDevice, DEVICE_KEY_ELEMENT_NAME, devicePublicKeyXML);
        setPublicKeyWithinProfile(eleDevice, DEVICE_ENCRYPTION_KEY_ELEMENT_NAME, devicePublicEncryptionKeyXML);
        setPublicKeyWithinProfile(eleDevice, DEVICE_SIGNATURE_KEY_ELEMENT_NAME, devicePublicSignatureKeyXML);

        Logger.info(LOG_TAG, "Replaced registration for device " + oldDeviceID + ", new device ID=" + deviceID + ", serverCode=" + agencyCode);

      }

      saveDeviceManagementFile(dom);

      // forced to reload the cache before our paranoid check can be performed
      if (!loadCacheForced(agencyCode)) throw new PointCareException("Internal error.  Device profile was not saved properly.");

      // verify the device actually got registered
      if (!isDeviceRegisteredFor(agencyCode)) throw new PointCareException("Internal error.  Device profile save error.");

    }
    catch (Exception e)
    {
      throw new PointCareException("Unable to update device management profile for agency code " + agencyCode, e);
    }

  }

  /**
   * Inspects the given collection of encryption keys and, if they look like a registration, saves the new values out to disk
   *
   * @param agencyCode the agency code of the possible registration to update
   * @param keys       the encryption keys that may or may not be from a recent registration; if not from a recent registration, then nothing will happen
   */
  public void updateDeviceRegistration(IApplication application, String agencyCode, IMobileCollection<EncryptionKeyType> keys)
  {
    byte[] deviceTokenBytes = keys.get(EncryptionKeyType.DeviceToken);
    byte[] deviceIDBytes = keys.get(EncryptionKeyType.DeviceID);
    byte[] deviceKeyBytes = keys.get(EncryptionKeyType.DevicePublicKey);
    byte[] deviceEncryptionKeyBytes = keys.get(EncryptionKeyType.DeviceEncryptionKey);
    byte[] deviceSignatureKeyBytes = keys.get(EncryptionKeyType.DeviceSignatureKey);

    // A device ID alone is not enough; at least one other value must come with it before anything
    // is written.
    boolean isPossibleRegistration = deviceIDBytes != null &&
        (deviceTokenBytes != null || deviceKeyBytes != null || deviceEncryptionKeyBytes != null || deviceSignatureKeyBytes != null);

    if (isPossibleRegistration)
    {
      String deviceID = null;
      boolean isKnownDevID = isDeviceRegisteredFor(agencyCode);

      // if the device is known, get the device id and just make sure we're updating the right one;
      //   otherwise, a new one is being added and it better have all the ingredients

      if (isKnownDevID) deviceID = getDeviceID(agencyCode);

      // The bytes are decoded with the platform default charset.
      String newDeviceID = new String(deviceIDBytes);
      // With no token in the keys, the stored token is reused; this lookup throws if the agency
      // has no profile, and that case is then also rejected as a new registration.
      String newDeviceToken = deviceTokenBytes == null ? getDeviceToken(agencyCode) : new String(deviceTokenBytes);

      String newDeviceKey = deviceKeyBytes == null ? null : new String(deviceKeyBytes);
      String newDeviceEncryptionKey = deviceEncryptionKeyBytes == null ? null : new String(deviceEncryptionKeyBytes);
      String newDeviceSignatureKey = deviceSignatureKeyBytes == null ? null : new String(deviceSignatureKeyBytes);

      // A device ID that differs from the stored one, or no stored profile at all, counts as a new
      // registration, so the token and public key are required. An update to the same ID may omit
      // either of them.
      if (deviceID == null || !deviceID.equals(newDeviceID))
      {
        // if it's a new registration, both of these have to have values, otherwise it's bogus

        if (deviceTokenBytes == null) throw new PointCareException("Missing device token.");
        if (deviceKeyBytes == null) throw new PointCareException("Missing device public key.");
      }

      createOrReplaceDeviceManagementEntry(agencyCode, newDeviceID, newDeviceToken, newDeviceKey, newDeviceEncryptionKey, newDeviceSignatureKey);
    }
  }

  public String getDevicePersistentInfoClear()
  {
    // format: "MODEL={name},SERIAL={name},PLATFORM={name}"
    StringBuilder sb = new StringBuilder(1024);
    addValue(sb, "MODEL", _system.Device().getModel());
    // The serial is always the fixed "Unknown" value.
    addValue(sb, "SERIAL", UNKNOWN_IDENTIFIER);
    addValue(sb, "PLATFORM", "AOS");
    return sb.toString();
  }

  public String getDevicePersistentInfoEncrypted(String agencyCode)
  {
    return this.encryptForTransmission(agencyCode, getDevicePersistentInfoClear());
  }

  public String getDevicePersistentInfoBase64Clear()
  {
    try
    {
      // The string is encoded as UTF-8 bytes before Base64.
      return Base64.encodeToString(getDevicePersistentInfoClear().getBytes("UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
      throw new PointCareException(e);
    }
  }

  public String getDeviceExtraInfoClear()
  {
    // format: "NETWORK_OPERATOR={name},OSVERSION={version},WIFIMAC={address}"
    StringBuilder sb = new StringBuilder(1024);

    addValue(sb, "NETWORK_OPERATOR", _system.Telephony().getNetworkOperatorName());
    addValue(sb, "OSVERSION", _system.Device().getOSRelease());
    addValue(sb, "WIFIMAC", _system.Network().getMacAddress());

    return sb.toString();
  }

  public String getDeviceExtraInfoEncrypted(String agencyCode)
  {
    return this.encryptForTransmission(agencyCode, getDeviceExtraInfoClear());
  }

  public String getDeviceExtraInfoBase64Clear()
  {
    try
    {
      return Base64.encodeToString(getDeviceExtraInfoClear().getBytes("UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
      // UTF-8 is always supported
      throw new AssertionError(e);
    }
  }

  /**
   * Lists the backup-directory set, then the primary set, each as .xml, .bak and .new; none needs
   * to exist.
   */
  public List<String> getDeviceManagementFiles()
  {
    final List<String> files = new ArrayList<String>();
    files.add(this._deviceManagementBackupFilePath);
    files.add(this._deviceManagementBackupTemporaryOldFilePath);
    files.add(this._deviceManagementBackupTemporaryNewFilePath);
    files.add(this._deviceManagementFilePath);
    files.add(this._deviceManagementTemporaryOldFilePath);
    files.add(this._deviceManagementTemporaryNewFilePath);

    return files;
  }

  private static void verifyDebuggingMode()
  {
    // This always throws, so each method that calls it first never runs past that call.
    throw new PointCareException("This method is allowed to be invoked only for debugging");
  }

  /**
   * Unregister this device from all agencies (i.e. delete the files)
   * <p/>
   * NOTE: This method must be invoked only in the Debug mode for debugging purpose
   */
  public void unRegisterDevice()
  {
    verifyDebuggingMode();
    final List<String> files = getDeviceManagementFiles();

    for (String file : files)
    {
      if (FileUtils.fileExists(file))
      {
        try
        {
          // Each file is deleted only if present; the first failed deletion stops the loop and
          // leaves the cache untouched.
          FileUtils.delete(file);
        }
        catch (Exception e)
        {
          throw new PointCareException(e);
        }
      }
    }
    this._cachedProfile = null;
  }

  private static String formatKey(PublicKey key)
  {
    // Keeps the first 35 characters of the key's text after the prefix is removed.
    return key.toString().replace("OpenSSLRSAPublicKey{", "").substring(0, 35);
  }

  @SuppressWarnings("SimplifiableIfStatement")
  public String getContentOfAllDeviceProfileFiles()
  {
    verifyDebuggingMode();
    Map<String, List<ProfileCache>> deviceFiles = getDeviceFiles();

    StringBuilder result = new StringBuilder("Device Registration Files:\n\n");
    int fileCount = 0;
    for (String deviceFile : deviceFiles.keySet())
    {
      fileCount++;

      List<ProfileCache> profiles = deviceFiles.get(deviceFile);

      boolean deviceRegistered;

      // A file that is absent or holds no profiles is reported as not present.
      if (profiles == null || profiles.isEmpty())
      {
        deviceRegistered = false;
      }
      else
      {
        deviceRegistered = true;
      }

      String modificationDateStr = null;
      if (deviceRegistered)
      {
        File f = new File(deviceFile);
        modificationDateStr = HDateTime.DateFormat_YMD_HMS.format(HDateTime.valueOf(f.lastModified()));
      }

      result.append(fileCount).append(". ").append(deviceFile).append('\n');

      if (modificationDateStr != null)
      {
        result.append("\t Last modified: ").append(modificationDateStr).append('\n');
      }

      result.append("\n");

      if (deviceFile.equals(_deviceManagementFilePath))
      {
        result.append("\t [ PRIMARY FILE ]\n\n");
      }
      if (deviceRegistered)
      {
        for (ProfileCache profile : profiles)
        {

          // Hyphens become Unicode hyphens in the displayed ID and agency code.
          result.append("\t\u2022 Device ID: ")
              .append(profile._deviceID.replace('-', '\u2010'))                                                    // Unicode hyphen
              .append("\n\t\u2022 Agency Code: ")
              .append(profile._agencyCode.replace('-', '\u2010'))
              .append("\n\t\u2022 Device Token:\n\t\t")
              .append(profile._deviceToken.substring(0, 35))
              .append("...")
              .append("\n\t\u2022 Device Public Key:\n\t\t")
              .append(formatKey(profile._devicePublicKey))
              .append("...")
              .append("\n\t\u2022 Device Encryption Key:\n\t\t")
              .append(formatKey(profile._devicePublicEncryptionKey))
              .append("...")
              .append("\n\t\u2022 Device Signature Key:\n\t\t")
              .append(formatKey(profile._devicePublicSignatureKey))
              .append("...")
              .append("\n\n");
        }
      }
      else
      {
        result.append("\t [ NOT PRESENT ]\n\n");
      }

      result.append("\n");
    }

    return result.toString();
  }

  /***
   * @return map of file path to list of ProfileCache objects
   */
  private Map<String, List<ProfileCache>> getDeviceFiles()
  {
    verifyDebuggingMode();
    final Map<String, List<ProfileCache>> fileToDeviceData = new HashMap<String, List<ProfileCache>>();
    DocumentBuilder docBuilder = null;
    try
    {
      docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    }
    catch (ParserConfigurationException e)
    {
      throw new PointCareException(e);
    }

    for (String file : this.getDeviceManagementFiles())
    {
      // Each of the six files is parsed on its own; one unreadable file throws for the whole map.
      List<ProfileCache> data = DeviceManagementHelper.parseDeviceProfile(file, docBuilder);
      fileToDeviceData.put(file, data);
    }
    return fileToDeviceData;
  }

  /***
   * Parses the device profiles stored in the given file.
   *
   * @param filePath
   * @param docBuilder
   * @return list of ProfileCache objects
   */
  private static List<ProfileCache> parseDeviceProfile(String filePath, DocumentBuilder docBuilder)
  {
    verifyDebuggingMode();
    final List<ProfileCache> profiles = new ArrayList<ProfileCache>();
    // An absent file yields an empty list rather than an error.
    if (!FileUtils.fileExists(filePath))
    {
      return profiles;
    }

    Document dom;
    try
    {
      dom = docBuilder.parse(new java.io.File(filePath));
    }
    catch (Exception e)
    {
      throw new PointCareException(e);
    }

    final Element docRoot = dom.getDocumentElement();

    NodeList nodeList = docRoot.getChildNodes();
    int count = nodeList.getLength();
    for (int i = 0; i < count; ++i)
    {
      final Element eleProfile = (Element)nodeList.item(i);
      if (eleProfile != null && (eleProfile.getNodeType() == Element.ELEMENT_NODE) && (eleProfile.getNodeName().equals(DEVICE_PROFILE_ELEMENT_NAME)))
      //Consider only profiles
      {
        // A profile without a serverCode attribute gives an empty agency code, which the
        // ProfileCache constructor rejects.
        String agencyCode = eleProfile.getAttribute(SERVER_CODE_ATTR_NAME);
        String deviceID = XMLUtilities.getUniqueImmediateChildElement(eleProfile, DEVICE_ID_ELEMENT_NAME).getTextContent();
        String deviceToken = XMLUtilities.getUniqueImmediateChildElement(eleProfile, DEVICE_TOKEN_ELEMENT_NAME).getTextContent();
        PublicKey devPublicKey = HKeyFactory.RSA.getPublicKeyFromXMLElement(getSingletonChildElementNotNull(eleProfile, DEVICE_KEY_ELEMENT_NAME));

        PublicKey deviceEncryptionKey = null;
        PublicKey deviceSignatureKey = null;

        // Unlike tryLoadCache, a missing encryption or signature key is checked here instead of
        // caught, while one that is present but invalid still throws.
        Element deviceEncryptionKeyElement = getSingletonChildElement(eleProfile, DEVICE_ENCRYPTION_KEY_ELEMENT_NAME);
        if (deviceEncryptionKeyElement != null)
        {
          deviceEncryptionKey = HKeyFactory.RSA.getPublicKeyFromXMLElement(deviceEncryptionKeyElement);
        }
        Element deviceSignatureKeyElement = getSingletonChildElement(eleProfile, DEVICE_SIGNATURE_KEY_ELEMENT_NAME);
        if (deviceSignatureKeyElement != null)
        {
          deviceSignatureKey = HKeyFactory.RSA.getPublicKeyFromXMLElement(deviceSignatureKeyElement);
        }

        profiles.add(new ProfileCache(agencyCode, deviceID, deviceToken, devPublicKey, deviceEncryptionKey, deviceSignatureKey));
      }
    }

    return profiles;
  }

}
