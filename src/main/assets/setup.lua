-- Lua side of the script debugger. DebuggerConnection runs this first and calls these
-- functions by name; each answer is one string of entries separated by "|".

-- Locals of the function paused in the debug hook; while the hook runs, Lua calls made from
-- Java are not on the call stack, so level 1 is the paused function.
function getLocals()
  local out = {}
  local i = 1
  while true do
    local name, value = debug.getlocal(1, i)
    if not name then break end
    out[#out + 1] = name .. "=" .. tostring(value)
    i = i + 1
  end
  return table.concat(out, "|")
end

function getGlobals()
  local out = {}
  for name, value in pairs(_G) do
    out[#out + 1] = tostring(name) .. "=" .. tostring(value)
  end
  return table.concat(out, "|")
end

-- Source and line of each active function, innermost first.
function stacktrace()
  local out = {}
  local level = 1
  while true do
    local info = debug.getinfo(level, "Sl")
    if not info then break end
    out[#out + 1] = info.source .. ":" .. info.currentline
    level = level + 1
  end
  return table.concat(out, "|")
end

-- Called once the Java hook is installed; the hook itself needs nothing more from Lua.
function hook_callback()
end
