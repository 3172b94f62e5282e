/*
 * Gives the two keys under which a fragment sampling rate setting is looked up: a config name and
 * a metadata name.
 */
package unnamed;

public final class FragmentSamplingRateConfig extends ConfigKey {
  public static FragmentSamplingRateConfig instance;

  @Override
  public final String getConfigName() {
    return "com.google.firebase.perf.FragmentSamplingRate";
  }

  @Override
  public final String getMetadataName() {
    return "fragment_sampling_percentage";
  }
}
