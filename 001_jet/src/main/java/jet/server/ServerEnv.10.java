package jet.server;
import java.util.Vector;
import jet.ReportEnv;

/**
 * Server-side environment that keeps a fixed list of property key names, built on first call to
 * cache().
 */
public class ServerEnv extends ReportEnv {
  /**
   * Shares its name with the method cache(); Java keeps field and method names in separate
   * namespaces, so the two do not clash.
   */
  private static String cache = null;
  /**
   * The reference is final but the contents are not: the list starts empty and cache() fills it.
   * Being empty is the only sign that the fill has not happened yet. Entries are Strings held in a
   * raw Vector, which is why cache() suppresses unchecked warnings.
   */
  private static final Vector getClusterPropertiesFromAdminServer = new Vector<>();

  // Fills the list of property keys once; later calls return at once.
  @SuppressWarnings("unchecked")
  private static synchronized void cache() {
    // Emptiness is the only guard. If anything else adds an element before the first call, the
    // whole fill is skipped. If the list is cleared, the next call fills it again. The method is
    // static synchronized, so it holds the ServerEnv class lock while checking and filling.
    if (!getClusterPropertiesFromAdminServer.isEmpty()) {
        // Returns the same way whether or not this call did the fill, so callers cannot tell the
        // two cases apart.
        return;
    }

    // The list stops being empty at this first add. Only the class lock stops a second cache()
    // call from seeing a non-empty list and returning before the rest are added. Vector keeps
    // insertion order, so entries appear in the order written below.
    getClusterPropertiesFromAdminServer.add("server.language");
    getClusterPropertiesFromAdminServer.add("server.realm.active");
    getClusterPropertiesFromAdminServer.add("server.security");
    getClusterPropertiesFromAdminServer.add("server.session.timeout");
    // Many keys from here on come in adjacent pairs, such as httpserver.port with server.port.
    // Each name is a separate entry, so renaming or removing one leaves its partner in the list.
    getClusterPropertiesFromAdminServer.add("httpserver.use_old_forward_method");
    getClusterPropertiesFromAdminServer.add("server.useoldforwardmethod");
    getClusterPropertiesFromAdminServer.add("httpserver.name");
    getClusterPropertiesFromAdminServer.add("server.name");
    getClusterPropertiesFromAdminServer.add("httpserver.shutdown.timeout");
    getClusterPropertiesFromAdminServer.add("shutdown.timeout");
    getClusterPropertiesFromAdminServer.add("httpserver.timeout");
    getClusterPropertiesFromAdminServer.add("server.timeout");
    getClusterPropertiesFromAdminServer.add("httpserver.backlog");
    getClusterPropertiesFromAdminServer.add("server.backlog");
    getClusterPropertiesFromAdminServer.add("httpserver.port");
    getClusterPropertiesFromAdminServer.add("server.port");
    getClusterPropertiesFromAdminServer.add("httpserver.max.handlers");
    getClusterPropertiesFromAdminServer.add("server.max.handlers");
    getClusterPropertiesFromAdminServer.add("httpserver.max.connections");
    getClusterPropertiesFromAdminServer.add("server.max.connections");
    getClusterPropertiesFromAdminServer.add("httpserver.admin.port");
    getClusterPropertiesFromAdminServer.add("server.admin.port");
    getClusterPropertiesFromAdminServer.add("httpserver.host.all");
    getClusterPropertiesFromAdminServer.add("server.host.all");
    getClusterPropertiesFromAdminServer.add("httpserver.host.name");
    getClusterPropertiesFromAdminServer.add("server.host.name");
    getClusterPropertiesFromAdminServer.add("httpserver.servlet.admin.propfile");
    getClusterPropertiesFromAdminServer.add("servlet.admin.propfile");
    getClusterPropertiesFromAdminServer.add("httpserver.servlet.propfile");
    getClusterPropertiesFromAdminServer.add("servlet.propfile");
    getClusterPropertiesFromAdminServer.add("httpserver.redirect.propfile");
    // The pairing here uses resource. and server. prefixes instead of httpserver. and server.
    getClusterPropertiesFromAdminServer.add("resource.result.life");
    getClusterPropertiesFromAdminServer.add("server.result.life");
    getClusterPropertiesFromAdminServer.add("resource.undefine.free");
    getClusterPropertiesFromAdminServer.add("server.resource.undefine.free");
    getClusterPropertiesFromAdminServer.add("resource.default_public_catalog");
    getClusterPropertiesFromAdminServer.add("server.default_public_catalog");
    getClusterPropertiesFromAdminServer.add("resource.root");
    getClusterPropertiesFromAdminServer.add("server.resource.root");
    getClusterPropertiesFromAdminServer.add("resource.share.realm.dir");
    getClusterPropertiesFromAdminServer.add("server.share.realm.dir");
    getClusterPropertiesFromAdminServer.add("resource.share.properties.dir");
    getClusterPropertiesFromAdminServer.add("server.share.properties.dir");
    getClusterPropertiesFromAdminServer.add("resource.share.hist.dir");
    getClusterPropertiesFromAdminServer.add("server.share.hist.dir");
    getClusterPropertiesFromAdminServer.add("resource.share.temp.dir");
    getClusterPropertiesFromAdminServer.add("server.share.temp.dir");

    // Blank lines only group the source visually. The list itself is flat and has no section
    // markers.
    getClusterPropertiesFromAdminServer.add("cluster.local.rmi.host");
    getClusterPropertiesFromAdminServer.add("cluster.local.rmi.port");
    getClusterPropertiesFromAdminServer.add("server.rmi.host");
    getClusterPropertiesFromAdminServer.add("server.rmi.port");
    getClusterPropertiesFromAdminServer.add("cluster.admin.rmi.host");
    getClusterPropertiesFromAdminServer.add("cluster.admin.host");
    getClusterPropertiesFromAdminServer.add("cluster.admin.rmi.port");
    getClusterPropertiesFromAdminServer.add("cluster.server.admin");
    getClusterPropertiesFromAdminServer.add("cluster.server.backup");
    getClusterPropertiesFromAdminServer.add("cluster.only_accept_predefined_server");
    getClusterPropertiesFromAdminServer.add("cluster.update_concurrent_reports_immediately");
    getClusterPropertiesFromAdminServer.add("cluster.send_concurrent_reports");
    getClusterPropertiesFromAdminServer.add("cluster.enable_notify_server_down");
    getClusterPropertiesFromAdminServer.add("cluster.notify_server_down_address");
    getClusterPropertiesFromAdminServer.add("cluster.heart_beat.interval");
    getClusterPropertiesFromAdminServer.add("cluster.heart_beat.max_retries");

    getClusterPropertiesFromAdminServer.add("server.rmiserver.enable");
    getClusterPropertiesFromAdminServer.add("server.rmimonitor.enable");
    getClusterPropertiesFromAdminServer.add("server.rmi.auth_file");
    getClusterPropertiesFromAdminServer.add("monitor.server.log.path");
    getClusterPropertiesFromAdminServer.add("monitor.server.bin.path");
    getClusterPropertiesFromAdminServer.add("server.rmiadminservice.enable");

    getClusterPropertiesFromAdminServer.add("engine.default_language");
    getClusterPropertiesFromAdminServer.add("server.engine.default.language");
    getClusterPropertiesFromAdminServer.add("engine.default_encoding");
    getClusterPropertiesFromAdminServer.add("server.engine.default.encoding");
    getClusterPropertiesFromAdminServer.add("engine.priority");
    getClusterPropertiesFromAdminServer.add("server.engine.priority");
    getClusterPropertiesFromAdminServer.add("engine.single_thread");
    getClusterPropertiesFromAdminServer.add("server.engine.single_thread");
    // Has no server.-prefixed partner, unlike most engine keys above it.
    getClusterPropertiesFromAdminServer.add("engine.sort.buffer_size");

    getClusterPropertiesFromAdminServer.add("loadbalance.custom_class");
    getClusterPropertiesFromAdminServer.add("loadbalance.type");
    getClusterPropertiesFromAdminServer.add("server.loadbalancer.type");
    getClusterPropertiesFromAdminServer.add("loadbalance");
    getClusterPropertiesFromAdminServer.add("server.report.loadbalance");

    getClusterPropertiesFromAdminServer.add("monitor.thread");
    getClusterPropertiesFromAdminServer.add("performance.monitor.thread");
    getClusterPropertiesFromAdminServer.add("monitor.interval");
    getClusterPropertiesFromAdminServer.add("performance.monitor.interval");
    getClusterPropertiesFromAdminServer.add("monitor.refresh.interval");
    getClusterPropertiesFromAdminServer.add("performance.monitor.refresh.interval");
    getClusterPropertiesFromAdminServer.add("monitor.cluster.refresh.interval");
    getClusterPropertiesFromAdminServer.add("performance.cluster.monitor.refresh.interval");
    getClusterPropertiesFromAdminServer.add("monitor.overtime.running");
    getClusterPropertiesFromAdminServer.add("performance.monitor.overtime.running");
    getClusterPropertiesFromAdminServer.add("monitor.maxminute.savereport");
    getClusterPropertiesFromAdminServer.add("performance.monitor.maxminute.savereport");
    getClusterPropertiesFromAdminServer.add("monitor.maxnumber.savereport");
    getClusterPropertiesFromAdminServer.add("performance.monitor.maxnumber.savereport");
    getClusterPropertiesFromAdminServer.add("monitor.number.savereport");
    getClusterPropertiesFromAdminServer.add("performance.monitor.number.savereport");

    getClusterPropertiesFromAdminServer.add("performance.exe_gc");
    getClusterPropertiesFromAdminServer.add("server.exe_gc");
    getClusterPropertiesFromAdminServer.add("performance.html.pipeline");
    getClusterPropertiesFromAdminServer.add("server.html.pipeline");

    // From here most performance.* keys are single entries with no server. partner.
    getClusterPropertiesFromAdminServer.add("performance.catpoolsize");

    getClusterPropertiesFromAdminServer.add("performance.cachecat");
    getClusterPropertiesFromAdminServer.add("performance.rptpoolsize");

    getClusterPropertiesFromAdminServer.add("performance.cacherpt");
    getClusterPropertiesFromAdminServer.add("performance.commit.interval");
    getClusterPropertiesFromAdminServer.add("performance.preloadedcats");
    getClusterPropertiesFromAdminServer.add("performance.preloadedrpts");
    getClusterPropertiesFromAdminServer.add("performance.preloadcatcls");
    getClusterPropertiesFromAdminServer.add("performance.preloadrptcls");
    getClusterPropertiesFromAdminServer.add("performance.preloadenginecls");
    getClusterPropertiesFromAdminServer.add("performance.preloaddsocls");
    getClusterPropertiesFromAdminServer.add("performance.loadfont");
    getClusterPropertiesFromAdminServer.add("performance.compressio");
    getClusterPropertiesFromAdminServer.add("performance.cacheimg");
    getClusterPropertiesFromAdminServer.add("performance.imgpoolsize");
    getClusterPropertiesFromAdminServer.add("performance.showimgdetail");
    getClusterPropertiesFromAdminServer.add("performance.cacheallimg");

    getClusterPropertiesFromAdminServer.add("web.useoldwebinterface");
    getClusterPropertiesFromAdminServer.add("server.useoldwebinterface");
    getClusterPropertiesFromAdminServer.add("web.ie.login.use_new_realm_name");

    getClusterPropertiesFromAdminServer.add("server.securityInfo");
    getClusterPropertiesFromAdminServer.add("server.publicReportsRealPath");
    getClusterPropertiesFromAdminServer.add("web.force_excel_download_dialog");
    getClusterPropertiesFromAdminServer.add("web.force_pdf_download_dialog");
    getClusterPropertiesFromAdminServer.add("web.force_rtf_download_dialog");
    getClusterPropertiesFromAdminServer.add("web.force_ps_download_dialog");
    getClusterPropertiesFromAdminServer.add("web.force_xml_download_dialog");
    getClusterPropertiesFromAdminServer.add("web.force_text_download_dialog");
    getClusterPropertiesFromAdminServer.add("jsp.webapp.sendfile");
    getClusterPropertiesFromAdminServer.add("jsp.webapp.adhocreport");
    getClusterPropertiesFromAdminServer.add("server.schedule.use_thread_group");
    getClusterPropertiesFromAdminServer.add("server.http.is_silverstream");
    getClusterPropertiesFromAdminServer.add("server.invalidate_httpsession_when_logout");
    getClusterPropertiesFromAdminServer.add("server.session.always");
    getClusterPropertiesFromAdminServer.add("server.connection.keepalive");

    getClusterPropertiesFromAdminServer.add("web.prompt.taskqueue_full");
    getClusterPropertiesFromAdminServer.add("web.prompt.actionqueue_full");

    getClusterPropertiesFromAdminServer.add("server.schedule_should_run");
    getClusterPropertiesFromAdminServer.add("server.http.output_encoding");
    getClusterPropertiesFromAdminServer.add("web.browser.IE");
    getClusterPropertiesFromAdminServer.add("server.browser.IE");
    getClusterPropertiesFromAdminServer.add("server.mail.send_size");
    getClusterPropertiesFromAdminServer.add("server.dynamic.class.dir");

    getClusterPropertiesFromAdminServer.add("web.page.option.rootdir_of_folder_selector");
    getClusterPropertiesFromAdminServer.add("server.url.website");
    getClusterPropertiesFromAdminServer.add("server.url.help");
    getClusterPropertiesFromAdminServer.add("server.url.tutorial");

    getClusterPropertiesFromAdminServer.add("server.get_remote_host");
    getClusterPropertiesFromAdminServer.add("web.timeouts.report_wait");

    getClusterPropertiesFromAdminServer.add("web.design_servlet_path");
    // Listed alongside web.design_servlet_path. The dotted and underscored forms are distinct
    // strings and both are kept.
    getClusterPropertiesFromAdminServer.add("web_design_servlet_path");
    getClusterPropertiesFromAdminServer.add("web.skin.dir");
    getClusterPropertiesFromAdminServer.add("web.dhtml_servlet_path");
    getClusterPropertiesFromAdminServer.add("web.dhtml_servlet_entry_path");
    getClusterPropertiesFromAdminServer.add("web.help_servlet_path");
    getClusterPropertiesFromAdminServer.add("web.adhoc_servlet_path");    
    getClusterPropertiesFromAdminServer.add("web.adhoc_jsp_path");
    getClusterPropertiesFromAdminServer.add("web.dhtml_jsp_path");
    getClusterPropertiesFromAdminServer.add("web.jreport_servlet_path");

    getClusterPropertiesFromAdminServer.add("performance.max.reports");
    getClusterPropertiesFromAdminServer.add("performance.commit.thread");

    getClusterPropertiesFromAdminServer.add("web.page.option.to_applet");
    getClusterPropertiesFromAdminServer.add("web.page.option.to_html");
    getClusterPropertiesFromAdminServer.add("web.page.option.to_pdf");
    getClusterPropertiesFromAdminServer.add("web.page.option.to_text");
    getClusterPropertiesFromAdminServer.add("web.page.option.to_excel");
    getClusterPropertiesFromAdminServer.add("web.page.option.to_ps");
    getClusterPropertiesFromAdminServer.add("web.page.option.to_rtf");
    getClusterPropertiesFromAdminServer.add("web.page.option.to_xml");
    getClusterPropertiesFromAdminServer.add("web.page.option.to_dhtml");

    getClusterPropertiesFromAdminServer.add("web.page.option.tasklistener");
    getClusterPropertiesFromAdminServer.add("web.page.option.encoding");
    getClusterPropertiesFromAdminServer.add("web.page.option.db");
    getClusterPropertiesFromAdminServer.add("web.page.option.convert.encoding");
    getClusterPropertiesFromAdminServer.add("web.page.option.stylegroup");
    getClusterPropertiesFromAdminServer.add("web.page.option.use_relative_app_url");
    getClusterPropertiesFromAdminServer.add("web.page.option.show_catalog");

    getClusterPropertiesFromAdminServer.add("web.page.option.applet.normal");
    getClusterPropertiesFromAdminServer.add("web.page.option.applet.plugin11");
    getClusterPropertiesFromAdminServer.add("web.page.option.applet.plugin12");
    getClusterPropertiesFromAdminServer.add("web.page.option.applet.plugin13");

    getClusterPropertiesFromAdminServer.add("web.page.option.value.applet.popup");
    getClusterPropertiesFromAdminServer.add("web.page.option.value.applet.type");

    getClusterPropertiesFromAdminServer.add("web.page.option.value.result.type");

    getClusterPropertiesFromAdminServer.add("version.option.from.temp");
    getClusterPropertiesFromAdminServer.add("server.version.from.temp");
    getClusterPropertiesFromAdminServer.add("server.version.max_amount_per_subfolder");
    getClusterPropertiesFromAdminServer.add("server.version.subfolder_amount");
    getClusterPropertiesFromAdminServer.add("server.completed.max_count");
    getClusterPropertiesFromAdminServer.add("server.completed.write_in_queue");
    getClusterPropertiesFromAdminServer.add("server.version.show.paramcontents");
    getClusterPropertiesFromAdminServer.add("server.version.retain.paramfile");
    getClusterPropertiesFromAdminServer.add("server.resource.cleanup_user_folder");
    getClusterPropertiesFromAdminServer.add("server.restore.task");

    getClusterPropertiesFromAdminServer.add("web.page.option.show_name_with_postfix");
    getClusterPropertiesFromAdminServer.add("web.page.option.title");
    getClusterPropertiesFromAdminServer.add("web.page.option.presentation");

    getClusterPropertiesFromAdminServer.add("custom.security.AuthenticationProvider");
    getClusterPropertiesFromAdminServer.add("custom.security.AuthorizationProvider");

    getClusterPropertiesFromAdminServer.add("monitor.server.web.url");

    getClusterPropertiesFromAdminServer.add("server.enableMultipleLogin");

    getClusterPropertiesFromAdminServer.add("server.profiling.enable");
    getClusterPropertiesFromAdminServer.add("server.enableDynamicResource");

    getClusterPropertiesFromAdminServer.add("server.web.designer.style.pool.size");

    getClusterPropertiesFromAdminServer.add("web.monitor.link.enable");

    getClusterPropertiesFromAdminServer.add("com.jinfonet.securityContextFactory");
    getClusterPropertiesFromAdminServer.add("httpserver.check_jdk13_for_jasper");
    
    getClusterPropertiesFromAdminServer.add("server.ondemandlist.user_max_records");
    getClusterPropertiesFromAdminServer.add("server.ondemandlist.clearrecord_lagging_time");

    getClusterPropertiesFromAdminServer.add("server.auto_recover_task.max_times");
    getClusterPropertiesFromAdminServer.add("server.auto_recover_task.interval");
    getClusterPropertiesFromAdminServer.add("server.auto_recover_task.recreate_all_results");

    getClusterPropertiesFromAdminServer.add("server.rolebased.authorization");
    getClusterPropertiesFromAdminServer.add("server.ui.set_permissions.user");
    getClusterPropertiesFromAdminServer.add("server.ui.set_permissions.role");
    getClusterPropertiesFromAdminServer.add("server.ui.set_permissions.group"); 
    
    getClusterPropertiesFromAdminServer.add("server.security.user.cache.size");
    getClusterPropertiesFromAdminServer.add("server.security.role.cache.size");
    getClusterPropertiesFromAdminServer.add("server.security.group.cache.size");
    getClusterPropertiesFromAdminServer.add("server.security.protection.cache.size");
    
    getClusterPropertiesFromAdminServer.add("server.permission.algorithm");
    
    getClusterPropertiesFromAdminServer.add("server.rmiserver.fixed_port");
    
    getClusterPropertiesFromAdminServer.add("log.config.filename");
    getClusterPropertiesFromAdminServer.add("log.config.update");
    getClusterPropertiesFromAdminServer.add("log.config.update.interval");
    
    getClusterPropertiesFromAdminServer.add("server.http.param_values.delimiter");
    getClusterPropertiesFromAdminServer.add("server.font.path");

    getClusterPropertiesFromAdminServer.add("task.duration.enable");
    getClusterPropertiesFromAdminServer.add("task.duration.check_cycle");
    
    getClusterPropertiesFromAdminServer.add("server.resource.enable_linked_catalog");
    // Both the resource and resoruce spellings are listed as distinct entries. Exact string
    // comparison treats them as different keys, so each needs its own line.
    getClusterPropertiesFromAdminServer.add("server.resoruce.enable_linked_catalog");
    getClusterPropertiesFromAdminServer.add("server.resource.linked_catalog");
    // Same pairing of spellings as above, for the linked catalog key.
    getClusterPropertiesFromAdminServer.add("server.resoruce.linked_catalog");
    
    getClusterPropertiesFromAdminServer.add("httpserver.ssl.enable");
    getClusterPropertiesFromAdminServer.add("httpserver.ssl.port");
    getClusterPropertiesFromAdminServer.add("httpserver.ssl.admin.port");
    getClusterPropertiesFromAdminServer.add("httpserver.ssl.keystore");
    // Only key names are stored in this list. No password or other property value is held here.
    getClusterPropertiesFromAdminServer.add("httpserver.ssl.keystore.password");
    getClusterPropertiesFromAdminServer.add("httpserver.ssl.keystore.type");
    getClusterPropertiesFromAdminServer.add("httpserver.ssl.protocol");
    getClusterPropertiesFromAdminServer.add("httpserver.ssl.algorithm");
    getClusterPropertiesFromAdminServer.add("httpserver.ssl.truststore");
    // Key name only, like the keystore password entry above.
    getClusterPropertiesFromAdminServer.add("httpserver.ssl.truststore.password");
    getClusterPropertiesFromAdminServer.add("httpserver.ssl.truststore.type");
    getClusterPropertiesFromAdminServer.add("httpserver.ssl.clientAuth");
    getClusterPropertiesFromAdminServer.add("httpserver.ssl.keyalias");

    getClusterPropertiesFromAdminServer.add("task.initial.priority.schedule");
    getClusterPropertiesFromAdminServer.add("task.initial.priority.ondemand");

    getClusterPropertiesFromAdminServer.add("queue.accelerated.size");

    getClusterPropertiesFromAdminServer.add("queue.policy");
    getClusterPropertiesFromAdminServer.add("queue.policy.waitingtime");
    getClusterPropertiesFromAdminServer.add("queue.policy.readjust");

    getClusterPropertiesFromAdminServer.add("queue.accelerated");

    getClusterPropertiesFromAdminServer.add("server.temp.max_file_per_folder");

    getClusterPropertiesFromAdminServer.add("ftps.keystore.type");
    getClusterPropertiesFromAdminServer.add("ftps.keystore.file");
    // Key name only. The value is not kept in this list.
    getClusterPropertiesFromAdminServer.add("ftps.keystore.password");
    getClusterPropertiesFromAdminServer.add("ftps.keymanager.algorithm");
    
    getClusterPropertiesFromAdminServer.add("ftps.truststore.type");
    getClusterPropertiesFromAdminServer.add("ftps.truststore.file");
    // Key name only. The value is not kept in this list.
    getClusterPropertiesFromAdminServer.add("ftps.truststore.password");
    getClusterPropertiesFromAdminServer.add("ftps.trustmanager.algorithm");

    // The ssh.* keys use s2c and c2s in pairs. Each direction is a separate entry.
    getClusterPropertiesFromAdminServer.add("ssh.knownhosts.file");
    getClusterPropertiesFromAdminServer.add("ssh.nostricthkchecking");
    getClusterPropertiesFromAdminServer.add("ssh.hk.algorithms");
    getClusterPropertiesFromAdminServer.add("ssh.kex.algorithms");
    getClusterPropertiesFromAdminServer.add("ssh.s2c.cipher.algorithms");
    getClusterPropertiesFromAdminServer.add("ssh.c2s.cipher.algorithms");
    getClusterPropertiesFromAdminServer.add("ssh.s2c.mac.algorithms");
    getClusterPropertiesFromAdminServer.add("ssh.c2s.mac.algorithms");
    getClusterPropertiesFromAdminServer.add("ssh.s2c.compression.algorithms");
    getClusterPropertiesFromAdminServer.add("ssh.c2s.compression.algorithms");
    getClusterPropertiesFromAdminServer.add("ssh.s2c.language");
    getClusterPropertiesFromAdminServer.add("ssh.c2s.language");
    
    getClusterPropertiesFromAdminServer.add("web.version.mark_unviewed");

    // Vector allows duplicates and nothing here checks for them. Adding a key that is already
    // listed makes it appear twice.
    getClusterPropertiesFromAdminServer.add("server.enable.pagelevelsecurity");
  }
}
