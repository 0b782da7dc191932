package cdot.onem2m.platform.ssm.business.interfaces;

import javax.ejb.Remote;

/**
 * The remote view of the security manager's session bean, which SsmApiUtil looks up.
 */
@Remote
public interface SSNSecurityApiRemote {
}
