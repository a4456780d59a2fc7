package jet.objectman;

/** Keys of the loader parameters among a ResourceObject's dependants. */
public interface LoadParameters {
	String PRSDLOADER = "load.prsdloader";
	String INDEX = "load.index";
	String DATASETNAME = "load.datasetname";
	String PERMISSION = "load.permission";
}
