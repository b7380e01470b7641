// Evaluated first into the shared scope of every ScriptEnvironment.
function on(type, listener) {
    Events.on(type, listener);
}

function run(trigger, listener) {
    Events.run(trigger, listener);
}
