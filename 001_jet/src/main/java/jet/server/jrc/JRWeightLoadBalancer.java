/*
 * Computes a weighted load for each cluster member so the inherited balancer can compare servers.
 * A member's count of concurrent reports is divided by a per-server weight taken from the cluster
 * weight properties file. Weights are kept in static state shared by all instances. They are
 * reread from the file at most once every five minutes, or right after save writes a new set.
 */
package jet.server.jrc;

import java.io.FileNotFoundException;
import java.io.IOException;

import jet.cs.CSUtil;
import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.api.cluster.Member;
import jet.server.api.cluster.ReportMember;
import jet.server.log.ServiceLogger;

public class JRWeightLoadBalancer extends JRLoadBalancer
{
  private static ExProperties weights = new ExProperties();
  /**
   * Starting at -1 makes the first loadWeights call read the file.
   */
  private static long lastLoadTime = -1L;

  protected float[] make(Member[] members)
  {
    loadWeights();
    float[] loads = new float[members.length];

    for (int i = 0; i < members.length; i++) {
      // Example: 6 concurrent reports with weight 2 give a load of 3.0, while a weight at or below
      // zero counts as 1 and gives 6.0.
      loads[i] = ((ReportMember)members[i]).getConcurrentReports();
      float weight = CSUtil.parseFloat(weights.getProperty(members[i].getServerName()));
      if (weight <= 0.0F) {
        weight = 1.0F;
      }
      ServiceLogger.logDebug(6650032, new String[] { members[i].getServerName(), loads[i] + "", weight + "" }, 6);
      loads[i] /= weight;
    }
    return loads;
  }

  public static void save(ExProperties properties)
  {
    String propName = ServerEnv.getClusterWeightPropName();
    try {
      properties.save(propName, null);
    } catch (FileNotFoundException e) {
      ServiceLogger.logError(e, 3);
      throw new RuntimeException(e); } catch (IOException e) {
      ServiceLogger.logError(e, 3);
      throw new RuntimeException(e);
    }
    // Clearing the timestamp forces loadWeights to reread the file that was just written.
    lastLoadTime = -1L;
    loadWeights();
  }

  public static void loadWeights() {
    // reload the weight file at most once every five minutes
    if (System.currentTimeMillis() - lastLoadTime > 300000L) {
      String propName = ServerEnv.getClusterWeightPropName();
      try {
        weights.load(propName);
        // The timestamp advances only on a successful read, so a failed read is retried on the
        // next call.
        lastLoadTime = System.currentTimeMillis();
      } catch (FileNotFoundException e) {
        ServiceLogger.logError(e, 3); } catch (IOException e) {
        ServiceLogger.logError(e, 3);
      }
    }
  }
}
