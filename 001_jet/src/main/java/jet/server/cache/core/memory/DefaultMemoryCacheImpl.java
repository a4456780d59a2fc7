package jet.server.cache.core.memory;

import jet.server.cache.core.intf.CacheAttributes;
import jet.server.cache.core.intf.CacheElement;
import jet.server.cache.util.DoubleLinkedList;
import jet.server.cache.util.MemoryListElement;
import jet.server.log.ServiceLogger;

public class DefaultMemoryCacheImpl extends AbstractMemoryCache {
   
    //using DoubleLinkedList to implement a LRU algorithm based on cacheattributes.maxobjects.
    //purpose: when a element is addto cache, put it as the first element in DoubleLinkedList.
    //         just remove the last element in DoubleLinkedList when the cache size exceed the cacheattributes.maxobjects
    private DoubleLinkedList list ;


    //constructor
    public DefaultMemoryCacheImpl(CacheAttributes attrs)
    {
        super();
	this.initialize(attrs);

    }

    /*initialize this memory cache instance.*/
    public void initialize(CacheAttributes atrrs)
    {
        //call from superclass.
        super.initialize(atrrs);
	this.list = new DoubleLinkedList();

    }

    public Object [] getKeys(){

        synchronized(this){
           return this.map.keySet().toArray();
        }
    }
    /*
      dont update the cachelement attributes lastaccesstime.and not will move the element 
      in the list to the head.
    */
    public CacheElement getQuiet(Object key)
    {
        CacheElement ce = null;
        MemoryListElement memorycl = (MemoryListElement)this.map.get(key);
        if(memorycl != null){
          
            ServiceLogger.print(6670047,
                                 new Object[]{this.cacheName,key});

            ce = memorycl.ce;
        }else{

            ServiceLogger.print(6670048,
                                 new Object[]{this.cacheName,key});
   
        }
        
        return ce;
    }

    /*
    *set the cache attribute of memorycache instance.
    */
    public void setCacheAttributes(CacheAttributes attrs){

        this.cacheAttributes = attrs;
    }
    
    public void update(CacheElement ce){

        if( this.cacheAttributes.getMaxObjects() > 0){
            //important to set the last access time before add to any list.
            ce.getElementAttributes().setLastAccessTimeNow();

            MemoryListElement memorycl = null;

            //sync on the instance.
            synchronized(this)
            {
                //create a new memory cache element. and add it in the head of the list.
                memorycl = new MemoryListElement(ce);
                this.list.addFirst(memorycl);
                
                //map the cache element's key value to the memorycacheelement
                MemoryListElement first = (MemoryListElement)this.map.put(
                    ((MemoryListElement)this.list.getFirst()).ce.getKey(), 
                    (MemoryListElement)this.list.getFirst());
	        
                //if first != null. means the cache element is just a updated one. not the
                //newly create one. So we must remove the old stale one from the linkedlist.
                if(first != null && ((MemoryListElement)this.list.getFirst()).ce.getKey().equals(first.ce.getKey()))
                {
                    this.list.remove(first);
                }
            }
	}
      
        //check whether the cache has exceeded the upbound. if add the current element to the cache. we will 
        //find the cachesize exceed the upbound, remove the last entrance of the doublelinedlist.basically,
        //the last entrance is the least frequent used.
        if( this.map.size() > this.cacheAttributes.getMaxObjects())
        {
            ServiceLogger.print( 6670049);
            synchronized( this )
            {
		//wipe the storage
                
                if(this.list.getLast() != null){

                    if(((MemoryListElement)this.list.getLast()).ce != null){

                        if(!this.map.containsKey(((MemoryListElement)this.list.getLast()).ce.getKey()))
                        {

                            ServiceLogger.logError( 3670050,
                                ((MemoryListElement)this.list.getLast()).ce.getKey(), 
                                3 );
                        }

                        if( this.map.remove( ((MemoryListElement)this.list.getLast()).ce.getKey() )==null){

                            ServiceLogger.logError( 3670051,
                                ((MemoryListElement)this.list.getLast()).ce.getKey(),3 );
                        }
                     
                    }else{
                       //this cache element shall not null. if the whole program flow is sure
                       //safe
                       ServiceLogger.logError ( "Remove the object from cache failed " +
                           "since last.ce is null.", 3);
                    }
                    //remove the last element.
                    this.list.removeLast();
		}else{

                    //this cache element shall not null. if the whole program flow is sure
                    //safe.
		    ServiceLogger.logError( "Remove the object from cache failed " + 
			"since last is null.", 3 );
                }
            }
        }
    }

    // returns the element for the key and marks it as the most recently used one.
    public synchronized CacheElement get(Object key){

        ServiceLogger.print(6670052,
                            new Object[]{this.cacheName,key});
	CacheElement ce = null;
        MemoryListElement memorycl = (MemoryListElement)this.map.get(key);
        if(memorycl != null){

            ServiceLogger.print(6670053,
                                new Object[]{this.cacheName,key});
            //get the cacheelement from memorycachelement.
            ce = memorycl.ce;
            //update the access time
            ce.getElementAttributes().setLastAccessTimeNow();//set the last access time.
            //move to the head of the linked list.
            this.list.makeFirst(memorycl);
        }else{

            ServiceLogger.print(6670054,
                                new Object[]{this.cacheName,key});

        }
	return ce;
    }

    public synchronized boolean remove(Object key){

        ServiceLogger.print(6670055,key);
        MemoryListElement memorycl = null;
        boolean return_flag = false;
        if((memorycl =(MemoryListElement)this.map.remove(key))!= null){
            this.list.remove(memorycl);
	    return_flag =  true;
        }
        return return_flag;
    }

    public CacheAttributes getCacheAttributes()
    {
        return this.cacheAttributes;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "Default memory cache********************\n" );
       
        sb.append( "Cache attributes------------------------\n" );
        sb.append( this.cacheAttributes.toString() );
        sb.append( "----------------------------------------\n" );
       
        sb.append( "The cache size now: " + this.map.size() + "\n");
        Object[] keyarray = this.getKeys();
        for( int i =0; i<keyarray.length;i++)
        {
            Object key= keyarray[i];
            sb.append( "The Element Key: " + key + "\n");
        }
        sb.append( "****************************************\n" );
        return sb.toString();
    }

}
