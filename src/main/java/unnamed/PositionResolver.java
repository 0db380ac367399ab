package unnamed;

public final class PositionResolver{
    public PositionResolver(){
        sessionFactory=new SettingsHolder();
    }
    
    public final ServerReply resolve(StatusProvider[] report, boolean skipSettings) throws ApiException{
        // An empty report returns null without opening a session.
        if (report.length==0)
            return null;
        try{
            TextValue payload = requestBuilder.buildReport(report);
            session = sessionFactory.createTransport();
            ServerReply result=session.send(payload,skipSettings);
            session.close();
            return result;
        }catch(Exception e){
            // Any failure is rethrown as ApiException with the original cause attached; a session
            // is closed only if one was opened.
            if (session != null) session.close();
            throw new ApiException(e.getMessage(),e);
        }    
    }    
    
    private HttpTransport session=null;
    private SettingsHolder sessionFactory;
    private ReportXmlBuilder requestBuilder=new ReportXmlBuilder();
}
