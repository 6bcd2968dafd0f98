/*
 * Defines string constants that name predefined profiles (servers, complexes, virtual machines,
 * clusters, operating systems, storage devices) in one shared place.
 */
package com.hp.mx.core.wmiproxymanager;

/**
 * Fields declared in an interface are implicitly public, static and final, so any class that
 * implements this interface can use these names without qualifying them.
 */
public interface MpoCIMOMProfiles_t {
  //predefined profiles
  public static final String   PROFILE_SERVER_HP               = "Server-HP";              //$NON-NLS-1$
  public static final String   PROFILE_COMPLEX                 = "Complex";                //$NON-NLS-1$
  public static final String   PROFILE_VIRTUAL_MACHINE         = "Virtual Machine";        //$NON-NLS-1$
  public static final String   PROFILE_VIRTUAL_MACHINE_VPAR    = "Virtual Machine-vPar";   //$NON-NLS-1$
  public static final String   PROFILE_VIRTUAL_MACHINE_HPVM    = "Virtual Machine-HPVM";   //$NON-NLS-1$
  public static final String   PROFILE_CLUSTER_SG              = "Cluster-SG";             //$NON-NLS-1$
  public static final String   PROFILE_CLUSTER_TRU64           = "Cluster-Tru64";          //$NON-NLS-1$
  public static final String   PROFILE_CLUSTER_MSCS            = "Cluster-MSCS";           //$NON-NLS-1$
  public static final String   PROFILE_CLUSTER_OPENVMS         = "Cluster-OpenVMS";        //$NON-NLS-1$
  public static final String   PROFILE_WINDOWS                 = "Windows";                //$NON-NLS-1$
  public static final String   PROFILE_HPUX                    = "HP-UX";                  //$NON-NLS-1$
  public static final String   PROFILE_LINUX                   = "Linux";                  //$NON-NLS-1$
  public static final String   PROFILE_NONSTOP                 = "NonStop";                //$NON-NLS-1$
  public static final String   PROFILE_ARRAY                   = "Array";                  //$NON-NLS-1$
  public static final String   PROFILE_SWITCH                  = "Switch";                 //$NON-NLS-1$

  /**
   * The storage library and FC HBA profiles are grouped apart from the others but are declared the
   * same way.
   */
  public static final String   PROFILE_STORAGE_LIBRARY         = "Storage Library";        //$NON-NLS-1$
  public static final String   PROFILE_FC_HBA                  = "FC HBA";                 //$NON-NLS-1$


}
