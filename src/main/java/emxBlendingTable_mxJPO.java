import matrix.db.Context;

/**
 * Holds no logic of its own; behaviour comes from emxBlendingTableBase_mxJPO.
 */
public class emxBlendingTable_mxJPO extends emxBlendingTableBase_mxJPO {

    /**
     * Constructor.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param args the arguments passed on to the base class
     * @throws Exception if the operation fails
     */
    public emxBlendingTable_mxJPO (Context context, String[] args)
        throws Exception
    {
        // Passes the context and arguments through unchanged.
        super(context, args); 
    }
}
