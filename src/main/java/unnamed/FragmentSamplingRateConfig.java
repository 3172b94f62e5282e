package unnamed;

public final class FragmentSamplingRateConfig extends ad0 {
  public static FragmentSamplingRateConfig instance;

  @Override
  public final String j() {
    return "com.google.firebase.perf.FragmentSamplingRate";
  }

  @Override
  public final String l() {
    return "fragment_sampling_percentage";
  }
}
